package com.valtetor.dm78.ui.base.helper;

public interface BaseView {

  void onNetError(String msg);

  void showError(String msg);

  void showLoading();

  void dismissLoading(Boolean showContent);

  /** dismissLoading with showContent defaulting to true. */
  default void dismissLoading() {
    dismissLoading(true);
  }

  /** Hides the loading dialog and shows the content, as dismissLoading() does. */
  default void hideLoading() {
    dismissLoading(true);
  }

  public static final class LoadingHelper {
    // Calls dismissLoading with showContent defaulting to true when bit 0 of $mask is set
    public static void dismissLoading(
        BaseView receiver,
        Boolean showContent,
        int $mask,
        Object $handler) {
      // A non-null $handler stands for a super call with default arguments, which this helper
      // cannot route, so it fails at once.
      if ($handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: dismissLoading");
      }
      if (($mask & 1) != 0) {
        showContent = true;
      }
      receiver.dismissLoading(showContent);
    }

    public static void dismissLoading(BaseView receiver) {
      receiver.dismissLoading(true);
    }

    public static void hideLoading(BaseView receiver) {
      receiver.hideLoading();
    }

    /** After a successful load: the loading dialog goes and the content shows. */
    public static void loadNetSuccess(BaseView receiver) {
      receiver.dismissLoading(true);
    }
  }
}
