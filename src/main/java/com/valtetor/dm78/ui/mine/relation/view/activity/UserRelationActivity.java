/*
 * Opens a user's list page from a JSON-encoded UserLocalBean in the launching intent, shows its
 * title, and puts one of three fragments into fr_content according to the item type. The parsed
 * values stay in fields with getters. finishWithFriend sends a picked friend back to the caller as
 * JSON and closes the page.
 */
package com.valtetor.dm78.ui.mine.relation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.FriendData;
import com.valtetor.dm78.bean.UserLocalBean;
import com.valtetor.dm78.api.ApiConstants;
import com.valtetor.dm78.ui.base2.TitleBarActivity;
import com.valtetor.dm78.ui.mine.relation.view.fragment.UserRelationFragment;
import com.valtetor.dm78.ui.mine.userreply.fragment.UserReplyFragment;
import com.valtetor.dm78.ui.mine.user.topic.UserTopicFragment;
import com.valtetor.dm78.utils.AppActivityManager;
import com.valtetor.dm78.utils.Constants;
import com.valtetor.dm78.utils.ToastUtil;

public class UserRelationActivity extends TitleBarActivity {
    private String userItemType;
    private String userRelation;
    private String itemType;
    private int uid;
    private String title;
    private boolean exit;


    @Override
    public void initContent() {

        Intent intent = getIntent();
        // Gson returns null when the extra is missing, and that null reaches the check below.
        UserLocalBean bean = new Gson().fromJson(intent.getStringExtra("USER_JUMP_KEY"), UserLocalBean.class);
        if (bean == null) {
            ToastUtil.showShortToast(getResources().getString(R.string.get_data_error));
            // Returning here leaves every field at its default and adds no fragment, so the
            // content area stays empty.
            return;
        }
        userRelation = bean.getUserRelation();
        title = bean.getTitle();
        uid = bean.getUid();
        userItemType = bean.getUserItemType();
        itemType = bean.getItemType();
        exit = bean.isExit();

        getTitleText().setText(title);
        Fragment fragment;
        // "topic" picks UserTopicFragment, "reply" picks UserReplyFragment, and any other value,
        // null included, picks UserRelationFragment. Calling equals on the literal keeps a null
        // type from throwing.
        if ("topic".equals(userItemType)) {
            fragment = new UserTopicFragment();
        } else if ("reply".equals(userItemType)) {
            fragment = new UserReplyFragment();
        } else {
            fragment = new UserRelationFragment();
        }
        // replace drops whatever fragment fr_content held. commitAllowingStateLoss commits even
        // after the state was saved, so the change can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_content, fragment).commitAllowingStateLoss();
    }

    public int getUid() {
        return uid;
    }


    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the layout params on the root of
        // activity_user_relation_normal are not resolved against a container.
        return getLayoutInflater().inflate(R.layout.activity_user_relation_normal, null);
    }

    /**
     * Returns the chosen friend to the caller as JSON under Constants.FRIEND_JSON, with result
     * code ApiConstants.CODE_PICK_FRIEND, which the caller must check for.
     */
    public void finishWithFriend(FriendData friend) {
        String friendJson = new Gson().toJson(friend);
        Intent intent = new Intent();
        intent.putExtra(Constants.FRIEND_JSON, friendJson);
        setResult(ApiConstants.CODE_PICK_FRIEND, intent);
        AppActivityManager.getAppManager().finishActivity(this);
    }

    @Override
    public Integer getStatusBarColorRes() {
        return R.color.dm_color_yellow_title;
    }

    @Override
    protected String getPageName() {
        return getResources().getString(R.string.user_rel_page_name);
    }

    public String getUserItemType() {
        return userItemType;
    }

    public String getItemType() {
        return itemType;
    }

    public String getUserRelation() {
        return userRelation;
    }

    public boolean isExit() {
        return exit;
    }
}
