/*
 * Checks that hard-coded integer resource ids still resolve to the intended resources in the built
 * app. Robolectric loads the app's resources, and each literal is looked up by name.
 */
package com.renbevo.houseclient_product

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The numbered resource ids written in the code name the resources they must (res/values/public.xml). */
@RunWith(RobolectricTestRunner::class)
class PinnedIdsTest {
    @Test
    fun eachLiteralNamesItsResource() {
        // Each key is an id written as a number elsewhere in the app, and each value is the
        // type/entry it must name. Renaming, removing or reordering one of these resources so that
        // its id moves makes this test fail.
        val expected = mapOf(
            2131099787 to "color/colorPrimary",
            2131099818 to "color/color_999999",
            2131099829 to "color/color_eeeeee",
            2131099848 to "color/color_tag_normal",
            2131099853 to "color/color_tag_orange",
            2131099854 to "color/color_tag_red",
            2131100075 to "color/text_color_normal",
            2131165611 to "dimen/title_right_icon_size",
            2131165633 to "dimen/slide_drawable_padding",
            2131165700 to "dimen/schedule_first_left_margin",
            2131165822 to "dimen/title_back_icon_size",
            2131231487 to "drawable/ic_slide_sign",
            2131231490 to "drawable/tab_indicator_line",
            2131231572 to "drawable/shape_intention_tag_normal",
            2131231604 to "drawable/shape_intention_tag_selected",
            2131231618 to "drawable/shape_tag_building_property_type",
            2131231620 to "drawable/shape_tag_building_red",
            2131231622 to "drawable/shape_tag_building_sales_status",
            2131296289 to "id/act_conversation",
            2131492901 to "layout/activity_city_selection",
            2131493019 to "layout/dialog_update",
            2131493030 to "layout/fragment_mine",
            2131493062 to "layout/item_main_slide_button",
            2131493063 to "layout/item_main_slide_other",
            2131493064 to "layout/item_main_slide_title",
            2131493070 to "layout/item_mine_browse",
            2131493071 to "layout/item_mine_browse_building",
            2131493075 to "layout/item_mine_look_house_schedule",
            2131558484 to "mipmap/icon_location",
            2131558487 to "mipmap/icon_map_back",
            2131558553 to "mipmap/map_marker_location",
            2131558587 to "mipmap/search_location",
            2131689787 to "string/map_bubble_count_unit",
            2131755241 to "style/CustomDialog",
        )
        val res = RuntimeEnvironment.getApplication().resources
        for ((literal, name) in expected) {
            // getResourceName returns "package:type/entry". The literal is used as the failure
            // message, so a failing entry names the id that no longer matches.
            assertEquals(literal.toString(), "com.renbevo.houseclient_product:$name", res.getResourceName(literal))
        }
    }
}
