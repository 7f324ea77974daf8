package `when`

class TopicsRequestInfo(
    /** The {@code AdsSdkName} for caller of this api.  */
    val adsSdkName: String,
    /** Flag to indicate if it's an API call for topic observation.  */
    val shouldRecordObservation: Boolean
) {
    /**
     * Default request: empty SDK name and observation off.
     */
    constructor() : this("", false)

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is TopicsRequestInfo) {
            return false
        }
        return adsSdkName == o.adsSdkName && shouldRecordObservation == o.shouldRecordObservation
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal instances hash alike.
        return 31 * adsSdkName.hashCode() + shouldRecordObservation.hashCode()
    }

    override fun toString(): String {
        return ("GetTopicsRequest: "
                + "adsSdkName="
                + adsSdkName
                + ", shouldRecordObservation="
                + shouldRecordObservation)
    }

    class Empty {

    }


}
