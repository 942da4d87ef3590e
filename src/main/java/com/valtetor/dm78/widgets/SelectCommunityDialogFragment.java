/*
 * Shows a dialog listing boards by name and reports the tapped one to a listener. Both setters
 * return the fragment so they can be chained, and the board list must be set before initView runs,
 * because the rows are built only there. Clicks fall into three groups: dismiss-only controls, one
 * control that reports an empty choice at position -1, and board rows that report their name and
 * list index. If no listener is set, no click does anything, including dismissing.
 */
package com.valtetor.dm78.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.BoardEntity;
import com.valtetor.dm78.bean.settting.ClassificationTypeListEntity;
import com.valtetor.dm78.bean.settting.PostInfoEntity;
import com.valtetor.dm78.bean.settting.TopicEntity;
import com.valtetor.dm78.data.SessionCache;
import com.valtetor.dm78.ui.base.fragment.BaseDialogFragment;
import com.valtetor.dm78.utils.StrUtils;

import java.util.List;

public class SelectCommunityDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout mContentPopMsgsViewCommunity;

    protected List<BoardEntity> mBoardEntities;

    /**
     * A null list leaves the dialog with no rows and no error.
     */
    public SelectCommunityDialogFragment setBoardEntities(List<BoardEntity> mBoardEntities) {
        this.mBoardEntities = mBoardEntities;
        return this;
    }

    private OnCommunityItemSelectListener mOnCommunityItemSelectListener;

    public SelectCommunityDialogFragment setOnCommunityItemSelectListener(OnCommunityItemSelectListener listener) {
        this.mOnCommunityItemSelectListener = listener;
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.login_security_pop;
    }

    @Override
    protected void initView() {
        getMContentView().findViewById(R.id.tv_cancel_pop).setOnClickListener(this);
        getMContentView().findViewById(R.id.tv_login_pop_security0).setOnClickListener(this);
        getMContentView().findViewById(R.id.fl_pop_report).setOnClickListener(this);
        mContentPopMsgsViewCommunity = getMContentView().findViewById(R.id.ll_pop_content_msgs);
        // Clears the container so the rows come only from the current list.
        mContentPopMsgsViewCommunity.removeAllViews();
        addCommunity();
    }

    private void addCommunity() {
        if (mBoardEntities != null) {
            final int size = mBoardEntities.size();
            for (int i = 0; i < size; i++) {
                // Passing the container with attachToRoot false lets the inflater apply the
                // container's layout params without attaching the row; addView below attaches it.
                final TextView inflate = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_pop_child_view, mContentPopMsgsViewCommunity, false);
                inflate.setText(mBoardEntities.get(i).getBoard_name());
                mContentPopMsgsViewCommunity.addView(inflate);

                // Separators go only between rows: with 3 entries the children are row, line, row,
                // line, row, so there are 5 children in all.
                if (i != size - 1) {
                    View line = new View(getContext());
                    //设置背景颜色
                    line.setBackgroundColor(getResources().getColor(R.color.graY));
                    mContentPopMsgsViewCommunity.addView(line);
                    //分隔线高度 1px
                    ViewGroup.LayoutParams layoutParams = line.getLayoutParams();
                    layoutParams.height = 1;
                    line.setLayoutParams(layoutParams);
                }
                // The tag holds the list index, not the child index, because separators shift
                // children: the third entry is child 4 but tag 2.
                inflate.setTag(i);
                inflate.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnCommunityItemSelectListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_login_pop_security0:
                // Dismisses first, then reports an empty name, position -1 and isSpecial false.
                dismiss();
                mOnCommunityItemSelectListener.onCommunityItemSelected("", -1, false, "");
                break;
            case R.id.fl_pop_report:
            case R.id.tv_cancel_pop:
                dismiss();
                break;
            default:
                // Any other clicked view lands here, and only board rows carry an integer tag.
                int tag = (int) v.getTag();
                BoardEntity boardEntity = mBoardEntities.get(tag);
                int boardId = boardEntity.getBoard_id();
                // The trimmed row text is the board name set in addCommunity.
                String city = ((TextView) v).getText().toString().trim();
                // Board id 26 skips the post info lookup and is reported with isSpecial true.
                if (boardId == 26) {
                    mOnCommunityItemSelectListener.onCommunityItemSelected(city, tag, true, getResources().getString(R.string.empty));

                } else {
                    String boardName = boardEntity.getBoard_name();
                    List<PostInfoEntity> postInfos = SessionCache.getInstance().getPostInfos();
                    int posForumChild = StrUtils.INSTANCE.getPosForumChild(postInfos, boardId);
                    // When no post info matches the board id (-1), nothing is reported, but the
                    // dialog is still dismissed below.
                    if (posForumChild != -1) {
                        PostInfoEntity postInfoEntity = postInfos.get(posForumChild);
                        TopicEntity topic = postInfoEntity.getTopic();
                        List<ClassificationTypeListEntity> classificationTypeList = topic.getClassificationType_list();
                        final String[] strings = StrUtils.INSTANCE.getString4Classification(classificationTypeList);
                        mOnCommunityItemSelectListener.onCommunityItemSelected(city, tag, false, getResources().getString(R.string.empty));
                    }
                }
                dismiss();
                break;
        }
    }

    /**
     * 选择小区回调
     */
    public interface OnCommunityItemSelectListener {
        /**
         * @param item                小区名
         * @param position            小区位置
         * @param isSpecial           boolean 特殊处理
         * @param classificationValue 分类选择之后的string
         */
        void onCommunityItemSelected(String item, int position, boolean isSpecial, String classificationValue);
    }

}
