/*
 * Generic MVP presenter base that holds one view of type T, read and replaced through the
 * accessors.
 */
package cn.com.meldarix.android.presentation.presenter;

import cn.com.meldarix.android.presentation.view.IView;

/**
 *MVP模式的范型Presenter
 */
public class Presenter<T extends IView> {
    //接口实现类的对象
    public T view;

    public T getView(){
        return view;
    }

    public void setView(T view){
        this.view=view;
    }
}
