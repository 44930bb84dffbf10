/*
 * Describes one offerwall tab-click record, made of a user, a unit, eight integer counters and a
 * referring tab, and gives AssertData its document name and JSON body.
 */
package com.tnkfactory.ad.tnkassert

data class OfferwallTabClickOld(
    val userId: String,
    val unitId: String,
    val freeChargingStation1: Int,
    val freeChargingStation2: Int,
    val freeChargingStation3: Int,
    val freeChargingStation4: Int,
    val participationList1: Int,
    val participationList2: Int,
    val participationList3: Int,
    val participationList4: Int,
    val refererTab: String
) : AssertData() {

    /**
     * Fixed name, identical for every instance.
     */
    override fun getDocName(): String {
        return "offerwalltabclick"
    }

    /**
     * String fields are quoted and Int fields are written bare as JSON numbers, e.g.
     * participationList2 = 3 gives "participationList2": 3.
     */
    override fun postData(): String {
        // trimIndent drops the template's shared indentation and its blank first and last lines.
        return """
            {
                "userId": "$userId",
                "unitId": "$unitId",
                "freeChargingStation1": $freeChargingStation1,
                "freeChargingStation2": $freeChargingStation2,
                "freeChargingStation3": $freeChargingStation3,
                "freeChargingStation4": $freeChargingStation4,
                "participationList1": $participationList1,
                "participationList2": $participationList2,
                "participationList3": $participationList3,
                "participationList4": $participationList4,
                "refererTab": "$refererTab"
            }
        """.trimIndent()
    }
}
