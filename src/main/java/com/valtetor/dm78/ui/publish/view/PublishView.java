/*
 * Marker view for publishing; it adds nothing beyond UploadView's callbacks.
 */
package com.valtetor.dm78.ui.publish.view;

import com.valtetor.dm78.ui.base.helper.UploadView;

public interface PublishView extends UploadView {
}
