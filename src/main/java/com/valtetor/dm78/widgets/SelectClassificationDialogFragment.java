/*
 * Offers the classifications of one board as tappable rows. The board's entry is looked up in the
 * session's post infos through StrUtils.getPosForumChild, where -1 means not found. Its topic's
 * classification list is turned into names, one row each, with 1 px dividers between them. A tap
 * reports the name, its 0-based position and whether the board id is 26; the
 * tv_login_pop_security0 button reports "" and -1. setBoardEntity must be called before the view
 * is built, and isHasChild lets callers check in advance whether any rows would appear.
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

public class SelectClassificationDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout mContentPopMsgsViewClassification;

    private OnClassifyItemSelectListener mOnClassifyItemSelectListener;
    private List<ClassificationTypeListEntity> classificationType_list;
    private BoardEntity mBoardEntity;
    private int mChildPos = -1;
    private int posForumChild = -1;

    /**
     * Runs the same lookup without building views: true only when the board is found and it yields
     * at least one classification name.
     */
    public static boolean isHasChild(BoardEntity boardEntity) {

        int board_id = boardEntity.getBoard_id();
        List<PostInfoEntity> obj = SessionCache.getInstance().getPostInfos();
        int posForumChild = StrUtils.INSTANCE.getPosForumChild(obj, board_id);
        if (posForumChild != -1) {
            PostInfoEntity entity = obj.get(posForumChild);
            TopicEntity topic = entity.getTopic();
            List<ClassificationTypeListEntity> classificationType_list = topic.getClassificationType_list();
            String[] string4Classification = StrUtils.INSTANCE.getString4Classification(classificationType_list);
            if (string4Classification.length != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Dereferences mBoardEntity, so it needs setBoardEntity first; if the board is not found or
     * has no names, the container stays empty and only the buttons remain.
     */
    private void showClassificationView() {

        mBoardEntity.getBoard_name();
        int board_id = mBoardEntity.getBoard_id();
        List<PostInfoEntity> obj = SessionCache.getInstance().getPostInfos();
        posForumChild = StrUtils.INSTANCE.getPosForumChild(obj, board_id);
        if (posForumChild != -1) {
            PostInfoEntity entity = obj.get(posForumChild);
            TopicEntity topic = entity.getTopic();
            classificationType_list = topic.getClassificationType_list();
            // Final so the row listeners can capture it.
            final String[] childs = StrUtils.INSTANCE.getString4Classification(classificationType_list);
            if (childs.length != 0) {
                for (int i = 0; i < childs.length; i++) {
                    TextView text = (TextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.item_pop_child_view, mContentPopMsgsViewClassification, false);
                    text.setText(childs[i]);
                    mContentPopMsgsViewClassification.addView(text);
                    // Dividers go between rows only: n names give n-1 dividers, each forced to 1
                    // px after addView assigns its params.
                    if (i != childs.length - 1) {
                        View view = new View(getContext());
                        view.setBackgroundColor(getResources().getColor(R.color.graY));
                        mContentPopMsgsViewClassification.addView(view);
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = 1;
                        view.setLayoutParams(layoutParams);
                    }
                    text.setTag(i);
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Positions are 0-based, unlike the city dialog: the third row reports
                            // 2; the flag is true only for board id 26.
                            mChildPos = (Integer) v.getTag();
                            if (mOnClassifyItemSelectListener != null) {
                                mOnClassifyItemSelectListener.onClassifyItemSelected(childs[mChildPos], mChildPos, mBoardEntity.getBoard_id() == 26);
                            }
                            dismiss();
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.login_security_pop;
    }

    @Override
    protected void initView() {
        getMContentView().findViewById(R.id.tv_cancel_pop).setOnClickListener(this);
        getMContentView().findViewById(R.id.fl_pop_report).setOnClickListener(this);
        getMContentView().findViewById(R.id.tv_login_pop_security0).setOnClickListener(this);
        mContentPopMsgsViewClassification = (LinearLayout) getMContentView().findViewById(R.id.ll_pop_content_msgs);
        // Clearing first keeps a repeated initView from duplicating rows.
        mContentPopMsgsViewClassification.removeAllViews();
        showClassificationView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.fl_pop_report:
            case R.id.tv_cancel_pop:
                dismiss();
                break;
            case R.id.tv_login_pop_security0:
                // The listener is told before dismissal, the reverse of the city dialog's order.
                if (mOnClassifyItemSelectListener != null) {
                    mOnClassifyItemSelectListener.onClassifyItemSelected("", -1, mBoardEntity.getBoard_id() == 26);
                }
                dismiss();

                break;
            default:
                break;
        }
    }

    public interface OnClassifyItemSelectListener {
        void onClassifyItemSelected(String name, int pos, boolean isSpecialBoard);
    }

    public SelectClassificationDialogFragment setOnClassifyItemSelectListener(OnClassifyItemSelectListener onClassifyItemSelectListener) {
        mOnClassifyItemSelectListener = onClassifyItemSelectListener;
        return this;
    }

    /**
     * Returns this for chaining; it must run before the fragment builds its view.
     */
    public SelectClassificationDialogFragment setBoardEntity(BoardEntity boardEntity) {
        mBoardEntity = boardEntity;
        return this;
    }


}
