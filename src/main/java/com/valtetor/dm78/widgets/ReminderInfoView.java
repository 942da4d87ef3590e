/*
 * Inflates a label plus an emoji-capable edit field into this LinearLayout and reads two
 * attributes: the label text and a numeric flag. The numeric flag turns the field into a number
 * entry of at most three characters. Getters and setters read and write the label and field text.
 */
package com.valtetor.dm78.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetor.dm78.R;

public class ReminderInfoView extends LinearLayout {

    private SkinEditTextEmoji etInfo;
    private TextView tvRemind;
    private String remind;
    private boolean numberType;
    protected Context context;

    public ReminderInfoView(Context context) {
        this(context, null);
    }

    public ReminderInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.reminder_info);
        // getString returns null when the remind attribute is absent, and the label keeps its text.
        remind = typedArray.getString(R.styleable.reminder_info_ri_remind);
        numberType = typedArray.getBoolean(R.styleable.reminder_info_ri_is_number, false);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated views as children of this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_reminder_info, this);
        tvRemind = (TextView) view.findViewById(R.id.tv_remind);
        etInfo = (SkinEditTextEmoji) view.findViewById(R.id.et_info);
        // When the attribute is empty the label keeps the layout's own text.
        if (!TextUtils.isEmpty(remind)) {
            tvRemind.setText(remind);
        }
        if (numberType) {
            etInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Numeric mode allows digits only, at most three of them (e.g. 0 to 999); setFilters
            // replaces any filters the field already had.
            etInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }
    }

    public SkinEditTextEmoji getEmoji() {
        return etInfo;
    }

    public String getInfo() {
        // Trimmed, so an entry of only spaces reads as "".
        return etInfo.getText().toString().trim();
    }

    public String getRemind() {
        String s = tvRemind.getText().toString();
        // Returns the label without its final character, e.g. "Age:" gives "Age"; the label must
        // hold at least one character.
        return s.substring(0, s.length() - 1);
    }

    public void setInfo(String info) {
        etInfo.setText(info);
    }

    public void setRemind(String remind) {
        // The text is passed through the tv_reminder format resource, not set as given.
        tvRemind.setText(getResources().getString(R.string.tv_reminder, remind));
    }
}
