package com.melnofen.android.central.activity;

/**
 * One springboard action of a campus: the module it opens, the tile's label and the tile's icon.
 */
public class SpringboardActionBean
{
    private final String moduleName;
    private final String label;
    /**
     * Drawable id of the tile icon; 0 when the descriptor names no icon the app holds.
     */
    private final int iconId;

    public SpringboardActionBean(String moduleName, String label, int iconId)
    {
        this.moduleName = moduleName;
        this.label = label;
        this.iconId = iconId;
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public String getLabel()
    {
        return label;
    }

    public int getIconId()
    {
        return iconId;
    }

    @Override
    public String toString()
    {
        return "SpringboardActionBean{" +
                "_moduleName='" + moduleName + '\'' +
                ", _label='" + label + '\'' +
                ", _iconId=" + iconId +
                '}';
    }
}
