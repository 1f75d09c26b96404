/*
 * Implemented by screens that build their presenter in onCreatePresenter.
 */
package cn.com.meldarix.android.presentation.view;

public interface IView {
    public void onCreatePresenter();
}
