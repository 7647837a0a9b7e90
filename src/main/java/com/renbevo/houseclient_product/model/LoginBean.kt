/*
 * Models the login response that Gson parses from JSON: a top-level record with tokens and
 * identifiers, plus a nested user profile. Every constructor parameter has a default, so Kotlin
 * also emits a no-argument constructor, and keys missing from the JSON keep those defaults.
 */
package com.renbevo.houseclient_product.model

import com.google.gson.annotations.SerializedName

data class LoginBean(
    @SerializedName("open_id")
    val openId: String = "",
    @SerializedName("user")
    val user: User = User(),
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("share_key")
    val shareKey: String = ""
) {

    /**
     * The var properties (profile details such as nickname, avatar, company and role) can be
     * changed in place after parsing, while ids, tokens and timestamps stay fixed. role starts as
     * "guest" when the JSON has no role key, and createdBy/updatedBy default to 0.
     */
    data class User(
        @SerializedName("sig")
        val sig: String = "",
        @SerializedName("id")
        val id: String = "",
        @SerializedName("login")
        val login: String = "",
        @SerializedName("avatar")
        var avatar: String = "",
        @SerializedName("remember_token")
        val rememberToken: String = "",
        @SerializedName("nickname")
        var nickname: String = "",
        @SerializedName("mobile")
        val mobile: String = "",
        @SerializedName("gender")
        var gender: String = "",
        @SerializedName("company")
        var company: String = "",
        @SerializedName("job")
        var job: String = "",
        @SerializedName("industry")
        var industry: String = "",
        @SerializedName("area")
        var area: String = "",
        @SerializedName("email")
        val email: String = "",
        @SerializedName("language")
        val language: String = "",
        @SerializedName("role")
        var role: String = "guest",
        @SerializedName("created_at")
        val createdAt: String = "",
        @SerializedName("updated_at")
        val updatedAt: String = "",
        @SerializedName("created_by")
        val createdBy: Int = 0,
        @SerializedName("updated_by")
        val updatedBy: Int = 0,
        @SerializedName("deleted_at")
        val deletedAt: String = "",
        @SerializedName("_actionType")
        val actionType: String = "",
        @SerializedName("_type")
        val type: String = "",
        @SerializedName("business_school")
        var business_school: String = "",
        @SerializedName("years")
        var years: String = "",
        @SerializedName("is_member")
        var is_member:String = "",
        @SerializedName("education")
        var education: String = ""
    ) {
        // Holds a date string with its timezone_type number and timezone name, each defaulting to
        // empty or zero.
        data class LastLoginAt(
            @SerializedName("date")
            val date: String = "",
            @SerializedName("timezone_type")
            val timezoneType: Int = 0,
            @SerializedName("timezone")
            val timezone: String = ""
        )
    }
}
