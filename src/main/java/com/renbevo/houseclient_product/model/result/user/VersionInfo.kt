package com.renbevo.houseclient_product.model.result.user

import sskj.lee.appupdatelibrary.BaseVersion

/**
 * The version the update dialog offers (title, content, url, isMustup, viewStyle from BaseVersion);
 * it travels to the dialog and the download service as a Serializable.
 */
class VersionInfo : BaseVersion()
