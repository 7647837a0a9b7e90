/*
 * Captures the ArrayList<Annex> type so Gson can parse a JSON array into a list of Annex items.
 */
package com.renbevo.houseclient_product.ui.activity.building

import com.google.gson.reflect.TypeToken
import com.renbevo.houseclient_product.model.result.Building.Annex

class AnnexListTypeToken internal constructor() : TypeToken<ArrayList<Annex>>()
