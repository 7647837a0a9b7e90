/*
 * Holds the home-screen payload as plain data classes that Gson fills from JSON, matching each
 * property to the key named in its @SerializedName annotation. The single entry point is MainBean,
 * which holds a list of banners and a list of columns. Each column may carry lists of mappings,
 * teachers, lessons and lives, and both mappings and lives nest a course of their own. The types
 * hold no logic and share no state, so data flows only one way: JSON into the tree, then to
 * whatever code reads the fields. Every type implements Serializable so that the whole tree can
 * pass through Java serialization.
 */
package com.renbevo.houseclient_product.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so on the JVM Kotlin also generates a no-argument
 * constructor; Gson uses it, which means a key missing from the JSON leaves the default in place,
 * for example an empty banner list rather than null. An explicit JSON null is written through
 * reflection, so it is not replaced by these defaults.
 */
data class MainBean(
        @SerializedName("banner")
        val banner: List<Banner> = emptyList(),
        @SerializedName("home_column")
        val homeColumn: List<HomeColumn> = arrayListOf()
) : Serializable {
    /**
     * The course_id property keeps the snake_case spelling of its key. It is a String, while id
     * and sort are Int, so a JSON number or string is accepted for it only as Gson's string
     * conversion allows. Missing keys default to 0 or an empty string, never null.
     */
    data class Banner(
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("type")
            val type: String = "",
            @SerializedName("cover_url")
            val coverUrl: String = "",
            @SerializedName("target_value")
            val targetValue: String = "",
            @SerializedName("sort")
            val sort: Int = 0,
            @SerializedName("course_id")
            val course_id: String = "",
            @SerializedName("created_at")
            val createdAt: String = ""
    ) : Serializable

    /**
     * Only one style of column content is expected to be filled for a given column, but nothing
     * here enforces that; every list defaults to empty, so readers can iterate any of them without
     * a null check. The style field is the only nullable property in this type. The teachers list
     * reuses Mapping.Course.Teacher instead of declaring its own teacher type.
     */
    data class HomeColumn(
            @SerializedName("id")
            val id: Int = 0,
            @SerializedName("sort")
            val sort: Int = 0,
            @SerializedName("title")
            val title: String = "",
            @SerializedName("subtitle")
            val subtitle: String = "",
            @SerializedName("type")
            val type: String = "",
            @SerializedName("style")
            val style: String? = null,
            @SerializedName("created_at")
            val createdAt: String = "",
            @SerializedName("mappings")
            val mappings: List<Mapping> = emptyList(),
            @SerializedName("teachers")
            val teachers: List<Mapping.Course.Teacher> = emptyList(),
            @SerializedName("lesson")
            val lesson: List<Lesson> = emptyList(),
            @SerializedName("lives")
            val lives: List<Live> = emptyList()
    ) : Serializable {
        /**
         * Live mirrors most pricing fields of Mapping but with different number types: stock and
         * preSale are Int here, so a fractional JSON value such as 1.5 makes Gson fail the whole
         * parse, while Mapping accepts it. The liveOnlineUsers field is typed Any, so Gson stores
         * whatever the JSON holds, for example a number arrives as a Double and text as a String;
         * readers must check the runtime type. The course field defaults to an empty Course(), so
         * it is non-null when the key is absent. discountPrice stays null when absent.
         */
        data class Live(
                @SerializedName("id")
                val id: Int = 0,
                @SerializedName("price")
                val price: Double = 0.0,
                @SerializedName("stock")
                val stock: Int = 0,
                @SerializedName("event_start_at")
                val eventStartAt: String = "",
                @SerializedName("event_end_at")
                val eventEndAt: String = "",
                @SerializedName("created_at")
                val createdAt: String = "",
                @SerializedName("event_price")
                val eventPrice: Double = 0.0,
                @SerializedName("is_distribute")
                val isDistribute: Int = 0,
                @SerializedName("distribute_bonus")
                val distributeBonus: Double = 0.0,
                @SerializedName("status")
                val status: String = "",
                @SerializedName("code")
                val code: String = "",
                @SerializedName("name")
                val name: String = "",
                @SerializedName("pre_sale")
                val preSale: Int = 0,
                @SerializedName("poster")
                val poster: String = "",
                @SerializedName("share_title")
                val shareTitle: String = "",
                @SerializedName("share_subtitle")
                val shareSubtitle: String = "",
                @SerializedName("share_image")
                val shareImage: String = "",
                @SerializedName("is_groupon")
                val isGroupon: Int = 0,
                @SerializedName("platform")
                val platform: String = "",
                @SerializedName("brief")
                val brief: String = "",
                @SerializedName("cover")
                val cover: String = "",
                @SerializedName("next_live_at")
                val nextLiveAt: String = "",
                @SerializedName("live_status")
                val liveStatus: String = "",
                @SerializedName("live_online_users")
                val liveOnlineUsers: Any = "",
                @SerializedName("course")
                val course: Course = Course(),
                @SerializedName("is_in_event")
                val isInEvent: Boolean = false,
                @SerializedName("course_id")
                val course_id: String = "",
                @SerializedName("discount_price")
                val discountPrice: Double? = null
        ) : Serializable{
            // This is a separate type from Mapping.Course despite the same simple name, and it
            // carries more fields, such as erectCover, quizType and freeLessons. freeLessons is a
            // List<Any>, so each element is whatever Gson builds for that JSON value, for example
            // a map for a JSON object. Its teachers list reuses Mapping.Course.Teacher, so both
            // course types share one teacher shape.
            data class Course(
                    @SerializedName("id")
                    val id: Int = 0,
                    @SerializedName("name")
                    val name: String = "",
                    @SerializedName("cover")
                    val cover: String = "",
                    @SerializedName("brief")
                    val brief: String = "",
                    @SerializedName("created_at")
                    val createdAt: String = "",
                    @SerializedName("status")
                    val status: String = "",
                    @SerializedName("code")
                    val code: String = "",
                    @SerializedName("total_lesson")
                    val totalLesson: Int = 0,
                    @SerializedName("type")
                    val type: String = "",
                    @SerializedName("erect_cover")
                    val erectCover: String = "",
                    @SerializedName("list_cover")
                    val listCover: String = "",
                    @SerializedName("quiz_type")
                    val quizType: String = "",
                    @SerializedName("teachers")
                    val teachers: List<Mapping.Course.Teacher> = emptyList(),
                    @SerializedName("lesson_count")
                    val lessonCount: Int = 0,
                    @SerializedName("free_lessons")
                    val freeLessons: List<Any> = emptyList()
            ) : Serializable
        }

        /**
         * deletedAt is typed Any with an empty-string default; a JSON null stays null, and any
         * other value keeps its JSON-derived type. hasQuiz is read as an Int rather than a
         * Boolean, so a JSON true or false here would fail the parse.
         */
        data class Lesson(
                @SerializedName("id")
                val id: Int = 0,
                @SerializedName("name")
                val name: String = "",
                @SerializedName("brief")
                val brief: String = "",
                @SerializedName("cover")
                val cover: String = "",
                @SerializedName("deleted_at")
                val deletedAt: Any = "",
                @SerializedName("created_at")
                val createdAt: String = "",
                @SerializedName("qr_path")
                val qrPath: String = "",
                @SerializedName("has_quiz")
                val hasQuiz: Int = 0,
                @SerializedName("live_status")
                val liveStatus: String = "",
                @SerializedName("type")
                val type: String = ""
        ) : Serializable

        /**
         * stock is a Long and preSale a Double, wider than the matching fields in Live. The share
         * fields are typed Any, so a string, number or object in the JSON all parse without error.
         * Unlike Live, course is nullable with a null default, so callers must handle a mapping
         * that has no course. discountPrice is also null when its key is absent.
         */
        data class Mapping(
                @SerializedName("id")
                val id: Int = 0,
                @SerializedName("price")
                val price: Double = 0.0,
                @SerializedName("stock")
                val stock: Long = 0,
                @SerializedName("event_start_at")
                val eventStartAt: String = "",
                @SerializedName("event_end_at")
                val eventEndAt: String = "",
                @SerializedName("code")
                val code: String = "",
                @SerializedName("created_at")
                val createdAt: String = "",
                @SerializedName("name")
                val name: String = "",
                @SerializedName("author")
                val author: String = "",
                @SerializedName("event_price")
                val eventPrice: Double = 0.0,
                @SerializedName("is_distribute")
                val isDistribute: Int = 0,
                @SerializedName("distribute_bonus")
                val distributeBonus: Double = 0.0,
                @SerializedName("status")
                val status: String = "",
                @SerializedName("poster")
                val poster: String = "",
                @SerializedName("cover")
                val cover: String = "",
                @SerializedName("title")
                val title: String = "",
                @SerializedName("descp")
                val descp: String = "",
                @SerializedName("read_cnt")
                val readCnt: Int = 0,
                @SerializedName("reserved_number")
                val reservedNumber: Int = 0,
                @SerializedName("reg_cnt")
                val regCnt: Int = 0,
                @SerializedName("start_dt")
                val startDt: String = "",
                @SerializedName("end_dt")
                val endDt: String = "",
                @SerializedName("reg_start_dt")
                val regStartDt: String = "",
                @SerializedName("reg_end_dt")
                val regEndDt: String = "",
                @SerializedName("pre_sale")
                val preSale: Double = 0.0,
                @SerializedName("open_redeem_code")
                val openRedeemCode: Int = 0,
                @SerializedName("share_title")
                val shareTitle: Any = "",
                @SerializedName("share_subtitle")
                val shareSubtitle: Any = "",
                @SerializedName("share_image")
                val shareImage: Any = "",
                @SerializedName("course")
                val course: Course? = null,
                @SerializedName("need_enroll")
                val needEnroll: Int = 0,
                @SerializedName("is_in_event")
                val isInEvent: Boolean = false,
                @SerializedName("course_id")
                val course_id: String = "",
                @SerializedName("discount_price")
                val discountPrice: Double? = null
        ) : Serializable {
            // The Kotlin property teacher is singular but maps to the plural "teachers" key.
            // listCover is nullable and defaults to null, while cover defaults to an empty string,
            // so the two need different absence checks.
            data class Course(
                    @SerializedName("id")
                    val id: Int = 0,
                    @SerializedName("name")
                    val name: String = "",
                    @SerializedName("cover")
                    val cover: String = "",
                    @SerializedName("list_cover")
                    val listCover: String? = null,
                    @SerializedName("total_lesson")
                    val totalLesson: Int = 0,
                    @SerializedName("lesson_count")
                    val lessonCount: Int = 0,
                    @SerializedName("type")
                    val type: String = "",
                    @SerializedName("teachers")
                    val teacher: List<Teacher> = emptyList()
            ) : Serializable {
                /**
                 * This teacher shape is shared by HomeColumn.teachers, Live.Course.teachers and
                 * this course, so a change to it affects all three parse paths. avatar is the only
                 * nullable field here.
                 */
                data class Teacher(
                        @SerializedName("id")
                        val id: Int = 0,
                        @SerializedName("name")
                        val name: String = "",
                        @SerializedName("avatar")
                        val avatar: String? = null,
                        @SerializedName("created_at")
                        val createdAt: String = "",
                        @SerializedName("brief")
                        val brief: String = "",
                        @SerializedName("title")
                        val title: String = "",
                        @SerializedName("tags")
                        val tags: List<Tag> = emptyList()
                ) : Serializable {
                    /**
                     * A tag carries only an id and a display name. Both default when their keys
                     * are absent, to 0 and an empty string.
                     */
                    data class Tag(
                            @SerializedName("id")
                            val id: Int = 0,
                            @SerializedName("name")
                            val name: String = ""
                    ) : Serializable
                }
            }
        }
    }
}
