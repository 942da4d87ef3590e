/*
 * View callbacks for picture uploads and replies: success or failure of a single upload, upload
 * messages, completion of all uploads, and the reply result.
 */
package com.valtetor.dm78.ui.base.helper;

import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.bean.UploadPic;

public interface UploadView extends NetworkView {

  void onUploadSuccess(UploadPic uploadPic);

  void onUploadFailed();

  void showUploadFileMsg(String msg);

  void onUploadPicAllSuccess();

  void onReplySuccess(ResultResponse resultResponse);

}
