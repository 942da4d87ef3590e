// Stand-in for krouter (com.github.denisidoro.github:krouter:0.0.2), which no registry here serves: only the members
// this app calls.
package com.github.denisidoro.krouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/** A matched route: starts its Activity with the URL's parameters as extras. */
public class Router {
    private final Context context;
    private final Class<?> target;
    private final Map<String, String> params;

    Router(Context context, Class<?> target, Map<String, String> params) {
        this.context = context;
        this.target = target;
        this.params = params;
    }

    public void start() {
        Intent intent = new Intent(context, target);
        for (Map.Entry<String, String> param : params.entrySet()) {
            String value = param.getValue();
            Integer number = asInt(value);
            if (number != null) intent.putExtra(param.getKey(), number.intValue());
            else intent.putExtra(param.getKey(), value);
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Integer asInt(String value) {
        if (value == null || !value.matches("-?\\d{1,10}")) return null;
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
