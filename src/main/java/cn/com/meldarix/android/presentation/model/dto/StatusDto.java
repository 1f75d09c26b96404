/*
 * Serializable pair of code and message strings, used as the status part of DetailDto.
 */
package cn.com.meldarix.android.presentation.model.dto;

import java.io.Serializable;

public class StatusDto implements Serializable {

    private static final long serialVersionUID = 7256811804779666187L;

    public String code;
    public String message;
}
