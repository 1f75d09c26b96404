/*
 * Common base of the DTOs; files is left null until something assigns it.
 */
package cn.com.meldarix.android.presentation.model.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseDto implements Serializable {

    private static final long serialVersionUID = 5660633701487546758L;

    public ArrayList<FileDescription> files;
}
