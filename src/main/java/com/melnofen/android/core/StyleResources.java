/*
 * Holds named int constants for styles and themes, with no methods and no mutable state. Each
 * field is a compile-time constant, so javac inlines its value into every class that uses it, and
 * a changed value reaches a caller only after that caller is recompiled. The values lie between
 * 2131492865 and 2131492964 with no repeats. Fields whose names differ only by a Light part or a
 * triple-underscore prefix still hold different values and cannot be swapped for one another.
 */
package com.melnofen.android.core;

/**
 * Final with no declared constructor, so it cannot be extended, though the implicit public
 * constructor still allows instances that hold no state.
 */
public final class StyleResources {
    /**
     * DialogWindowTitle_Sherlock is 2131492918 and its Light form is 2131492919. Several plain and
     * Light pairs below are also one apart, such as Widget_Sherlock_ActionButton at 2131492883 and
     * Widget_Sherlock_Light_ActionButton at 2131492884.
     */
    public static final int DialogWindowTitle_Sherlock = 2131492918;
    public static final int DialogWindowTitle_Sherlock_Light = 2131492919;
    /**
     * The TextAppearance fields are not declared in numeric order: this one is 2131492936, while
     * the next one declared is 2131492931.
     */
    public static final int TextAppearance_Sherlock_DialogWindowTitle = 2131492936;
    public static final int TextAppearance_Sherlock_Light_DialogWindowTitle = 2131492937;

    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131492931;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131492933;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131492920;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131492923;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131492924;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131492921;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131492922;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131492927;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131492928;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131492925;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131492926;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 2131492935;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 2131492929;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131492930;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131492932;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131492934;
    /**
     * Theme_Sherlock is 2131492945, while Sherlock___Theme, declared near the end, is 2131492941.
     * The two names are distinct constants and cannot stand in for each other.
     */
    public static final int Theme_Sherlock = 2131492945;
    public static final int Theme_Sherlock_Dialog = 2131492953;
    public static final int Theme_Sherlock_ForceOverflow = 2131492950;
    public static final int Theme_Sherlock_Light = 2131492946;
    public static final int Theme_Sherlock_Light_DarkActionBar = 2131492947;
    public static final int Theme_Sherlock_Light_DarkActionBar_ForceOverflow = 2131492952;
    public static final int Theme_Sherlock_Light_Dialog = 2131492954;
    public static final int Theme_Sherlock_Light_ForceOverflow = 2131492951;
    public static final int Theme_Sherlock_Light_NoActionBar = 2131492949;
    public static final int Theme_Sherlock_NoActionBar = 2131492948;
    /**
     * The Widget_Sherlock_ fields are listed by name rather than by value. For example,
     * Widget_Sherlock_ActionBar_TabView is 2131492874, but it is declared after
     * Widget_Sherlock_ActionBar_TabText at 2131492880.
     */
    public static final int Widget_Sherlock_ActionBar = 2131492869;
    public static final int Widget_Sherlock_ActionBar_Solid = 2131492870;
    public static final int Widget_Sherlock_ActionBar_TabBar = 2131492877;
    public static final int Widget_Sherlock_ActionBar_TabText = 2131492880;
    public static final int Widget_Sherlock_ActionBar_TabView = 2131492874;
    public static final int Widget_Sherlock_ActionButton = 2131492883;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 2131492885;
    public static final int Widget_Sherlock_ActionButton_Overflow = 2131492887;
    public static final int Widget_Sherlock_ActionMode = 2131492890;
    public static final int Widget_Sherlock_ActivityChooserView = 2131492898;
    public static final int Widget_Sherlock_Button_Small = 2131492900;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 2131492909;
    public static final int Widget_Sherlock_Light_ActionBar = 2131492871;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 2131492872;
    /**
     * Where a Light widget has an _Inverse form, that form is one above the Light value.
     * Widget_Sherlock_Light_ActionBar_Solid is 2131492872 and its _Inverse form is 2131492873.
     */
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131492873;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 2131492878;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131492879;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 2131492881;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131492882;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 2131492875;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131492876;
    public static final int Widget_Sherlock_Light_ActionButton = 2131492884;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 2131492886;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 2131492888;
    public static final int Widget_Sherlock_Light_ActionMode = 2131492891;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 2131492892;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 2131492899;
    public static final int Widget_Sherlock_Light_Button_Small = 2131492901;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 2131492910;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 2131492894;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 2131492907;
    public static final int Widget_Sherlock_Light_PopupMenu = 2131492896;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131492912;
    public static final int Widget_Sherlock_Light_ProgressBar = 2131492914;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131492916;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131492904;
    public static final int Widget_Sherlock_ListPopupWindow = 2131492893;
    public static final int Widget_Sherlock_ListView_DropDown = 2131492906;
    public static final int Widget_Sherlock_PopupMenu = 2131492895;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 2131492911;
    public static final int Widget_Sherlock_ProgressBar = 2131492913;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 2131492915;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131492903;
    public static final int Widget_Sherlock_TextView_SpinnerItem = 2131492917;

    /**
     * The ten fields declared from here until Widget fill 2131492955 to 2131492964, the top of the
     * range, but in an order that differs from their declarations. SpringboardTheme, declared
     * first, is 2131492959.
     */
    public static final int SpringboardTheme = 2131492959;

    public static final int StandardModuleTheme = 2131492957;

    public static final int StandardModuleThemeDark = 2131492958;

    public static final int TemporaryNoActionBarLight = 2131492960;

    public static final int TemporaryNoActionBar = 2131492961;

    public static final int NoTitleWithCustomAppButton = 2131492962;

    public static final int NoTitleWithCustomAppButtonForDialog = 2131492963;

    public static final int BbAlertDialogWithCustomAppButton = 2131492964;

    public static final int BlackboardButton = 2131492955;

    public static final int BlackboardImageButton = 2131492956;

    /**
     * Widget, at 2131492865, is the lowest value in the class. It is a separate constant from
     * Widget_Sherlock_ActionBar at 2131492869.
     */
    public static final int Widget = 2131492865;

    /**
     * Each triple-underscore Sherlock___ field holds its own value, often just one below the field
     * whose name it resembles. For example, Sherlock___TextAppearance_Small is 2131492938 and
     * TextAppearance_Sherlock_Small is 2131492939.
     */
    public static final int Sherlock___TextAppearance_Small = 2131492938;
    public static final int TextAppearance_Sherlock_Small = 2131492939;
    public static final int TextAppearance_Sherlock_Light_Small = 2131492940;
    public static final int Sherlock___Theme = 2131492941;
    public static final int Sherlock___Theme_DarkActionBar = 2131492943;
    public static final int Sherlock___Theme_Dialog = 2131492944;
    public static final int Sherlock___Theme_Light = 2131492942;
    public static final int Sherlock___Widget_ActionBar = 2131492868;
    public static final int Sherlock___Widget_ActionMode = 2131492889;
    public static final int Sherlock___Widget_ActivityChooserView = 2131492897;
    /**
     * Sherlock___Widget_Holo_DropDownItem (2131492908) sits directly below
     * Widget_Sherlock_DropDownItem_Spinner (2131492909). The Holo ListView and Spinner fields
     * likewise sit one below Widget_Sherlock_ListView_DropDown and
     * Widget_Sherlock_Spinner_DropDown_ActionBar.
     */
    public static final int Sherlock___Widget_Holo_DropDownItem = 2131492908;
    public static final int Sherlock___Widget_Holo_ListView = 2131492905;
    public static final int Sherlock___Widget_Holo_Spinner = 2131492902;
}
