/*
 * Empty support-library Fragment subclass that adds no fields or behavior.
 */
package cn.com.meldarix.android.presentation.view.widgets;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
