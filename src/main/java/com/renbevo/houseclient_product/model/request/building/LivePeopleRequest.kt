/*
 * Request carrying a single non-null lbcRecordId, built on BaseRequset.
 */
package com.renbevo.houseclient_product.model.request.building

import com.renbevo.houseclient_product.model.request.BaseRequset

class LivePeopleRequest(var lbcRecordId: String) :BaseRequset()
