package cn.com.meldarix.android.presentation.view.widgets;

/**
 * Abstraction for orientation/scroll indicator for a {@link ViewFlow}.
 * 
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

  /**
   * Sets the current ViewFlow.
   * 
   * @param view the viewflow.
   */
  public void setViewFlow(final ViewFlow view);
  
  /**
   * Callback which is invoked when the ViewFlow is scrolled.
   * 
   * @param h Current horizontal scroll origin.
   * @param v Current vertical scroll origin.
   * @param oldh Previous horizontal scroll origin.
   * @param oldv Previous vertical scroll origin.
   */
  public void onScrolled(final int h, final int v, final int oldh, final int oldv);
}
