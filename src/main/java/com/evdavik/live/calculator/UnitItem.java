package com.evdavik.live.calculator;

/**
 * A row of the from-unit list: a group header (isGroup, groupCode "GROUP") or a unit of the group
 * named by groupCode and groupName.
 */
final class UnitItem {

    boolean isGroup;
    String code;
    String groupCode;
    String groupName;
    String name;
    String unit;
    String description;

    UnitItem(boolean isGroup, String code, String groupCode, String groupName, String name, String unit, String description) {
        this.isGroup = isGroup;
        this.code = code;
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.name = name;
        this.unit = unit;
        this.description = description;
    }
}
