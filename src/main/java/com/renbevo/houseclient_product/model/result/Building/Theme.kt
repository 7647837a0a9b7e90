/*
 * Holds one theme's display data as eight nullable, mutable strings, all set together through the
 * single constructor and changeable afterwards.
 */
package com.renbevo.houseclient_product.model.result.Building

class Theme {
    var id: String? = null
    /**
     * The order is kept as text, so comparing it as a string ranks "10" before "9".
     */
    var order: String? = null
    var themeBackground: String? = null
    var themeCard: String? = null
    var themeDescription: String? = null
    var themeName: String? = null
    var themeType: String? = null
    var themeLink: String? = null

    /**
     * This is the only constructor, so callers must pass all eight values, using null where one is
     * unknown.
     */
    constructor(
        id: String?,
        order: String?,
        themeBackground: String?,
        themeCard: String?,
        themeDescription: String?,
        themeName: String?,
        themeType: String?,
        themeLink: String?
    ) {
        this.id = id
        this.order = order
        this.themeBackground = themeBackground
        this.themeCard = themeCard
        this.themeDescription = themeDescription
        this.themeName = themeName
        this.themeType = themeType
        this.themeLink = themeLink
    }
}
