/*
 * Holds one bookmark: name, two badge letters, an address without a scheme and a colour resource
 * name. Gson stores a List<SiteItem> as JSON in DataAccess.
 */
package com.galnobex.browse

class SiteItem
{
    var siteItemName: String? = "Placeholder"
    var siteItemLetterFirst: String? = "A"
    var siteItemLetterSecond: String? = "Z"
    var siteItemAddress: String? = "google.com"
    var siteItemCardColor: String? = "dark_purple_500"


    override fun toString(): String {
        return "$siteItemName: $siteItemAddress"
    }

    // Only name and address count, so items differing only in letters or colour are equal;
    // hashCode uses the same two fields.
    override fun equals(other: Any?): Boolean
    {
        return (other is SiteItem && (other.siteItemName == this.siteItemName && other.siteItemAddress == this.siteItemAddress))
    }

    override fun hashCode(): Int {
        var result = siteItemName?.hashCode() ?: 0
        result = 31 * result + (siteItemAddress?.hashCode() ?: 0)
        return result
    }
}
