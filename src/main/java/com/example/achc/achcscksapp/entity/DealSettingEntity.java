/*
 * Holds one public int flag, 0 until assigned, with nothing enforcing its values.
 */
package com.example.achc.achcscksapp.entity;

/**
 * description:封装选中与未选中的状态的通用实体类
 */
public class DealSettingEntity {
    public int checked;
}
