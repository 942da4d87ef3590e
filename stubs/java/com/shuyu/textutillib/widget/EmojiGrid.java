// Stand-in for textutillib, a fork of GSYRickText (com.shuyu:textUtilsLib:1.0.6), which no registry here
// serves: only the members this app calls.
package com.shuyu.textutillib.widget;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.shuyu.textutillib.SmileUtils;
import com.shuyu.textutillib.TextCommonUtils;
import com.shuyu.textutillib.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/** The grid shared by the emoji layouts: one cell per code; a tap inserts the code into the bound EditText. */
final class EmojiGrid {
    interface Target {
        EditText getEditText();
    }

    private EmojiGrid() {
    }

    /** The codes of the table that start with prefix. */
    static List<String> codes(String prefix) {
        List<String> codes = new ArrayList<>();
        for (String code : SmileUtils.getTextList()) {
            if (code.startsWith(prefix)) {
                codes.add(code);
            }
        }
        return codes;
    }

    static GridView create(Context context, List<String> codes, int columns, int cellDp, Target target) {
        int cellPx = ScreenUtils.dip2px(context, cellDp);
        int padding = ScreenUtils.dip2px(context, 6);
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setGravity(Gravity.CENTER);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setPadding(padding, padding, padding, padding);
        grid.setClipToPadding(false);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return codes.size();
            }

            @Override
            public Object getItem(int position) {
                return codes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellPx));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setPadding(padding, padding, padding, padding);
                image.setImageResource(SmileUtils.getRedId(codes.get(position)));
                image.setContentDescription(codes.get(position));
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> insert(target.getEditText(), codes.get(position)));
        return grid;
    }

    /** Replaces the EditText's selection (or puts at its cursor) the code, drawn as its picture. */
    static void insert(EditText editText, String code) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = end = text.length();
        }
        text.replace(Math.min(start, end), Math.max(start, end),
                TextCommonUtils.getEmojiText(editText.getContext(), code));
    }
}
