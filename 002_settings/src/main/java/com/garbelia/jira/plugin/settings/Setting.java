/*
 * Holds one setting's keys, its current value and its position in the edit form, as built from
 * plugin descriptor entries. Shorter constructors fill the description key from the parameter key,
 * and getId and getVariantId both derive from the parameter key.
 */
package com.garbelia.jira.plugin.settings;

/**
 * A Setting instance is a structure to manipulating a Jira setting through the same API of the Setting manager
 * used to handle this setting.
 */
public class Setting {


    public static final String EDIT_PREFIX = "paramSetting_";

    private String parameterKey;
    private String lessKey;
    private String descriptionKey;
    private String settingManagerKey;
    /**
     * Defaults to false here; the module descriptor always sets it explicitly.
     */
    private boolean mandatory;

    /**
     * Untyped value held for the form; nothing here converts or checks it.
     */
    private Object settingValue;
    private int editSequence; // Sequence in the edit form


    public Setting(String parameterKey, String lessKey, String descriptionKey, String settingManagerKey) {
        this.parameterKey = parameterKey;
        this.lessKey = lessKey;
        this.descriptionKey = descriptionKey;
        this.settingManagerKey = settingManagerKey;
    }

    public Setting(String parameterKey, String lessKey, String settingManagerKey) {
        // Derives the description key: parameter key "sla.delay" gives "sla.delay.description".
        this(parameterKey, lessKey, parameterKey+".description", settingManagerKey);
    }
    public Setting(String parameterKey, String settingManagerKey) {
        // Same as above with no less key, so the directory will not record this setting as a less
        // setting.
        this(parameterKey, null, parameterKey+".description", settingManagerKey);
    }

    public String getParameterKey() {
        return parameterKey;
    }
    public String getDescriptionKey() {
        return descriptionKey;
    }
    public String getSettingManagerKey() {
        return settingManagerKey;
    }

    /**
     * Dots become underscores, so id "sla.delay" gives "sla_delay".
     */
    public String getVariantId() {
        String variantId = getId().replace(".", "_");
        return variantId;
    }
    public String getId() {
        return getParameterKey();
    }

    public int getEditSequence() {
        return editSequence;
    }

    public void setEditSequence(int editSequence) {
        this.editSequence = editSequence;
    }

    public Object getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(Object settingValue) {
        this.settingValue = settingValue;
    }

    public String getLessKey() {
        return lessKey;
    }

    public void setLessKey(String lessKey) {
        this.lessKey = lessKey;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean _mandatory) {
        this.mandatory = _mandatory;
    }
}
