/*
 * Serializable holder of two strings, used as the data part of DetailDto.
 */
package cn.com.meldarix.android.presentation.model.dto;

import java.io.Serializable;

public class DataDto implements Serializable {

    private static final long serialVersionUID = 7013825989324761612L;

    public String res_version;
    public String startpage;
}
