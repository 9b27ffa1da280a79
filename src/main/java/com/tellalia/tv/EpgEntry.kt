/*
 * Now-and-next programme details for one LCN, with times kept as strings.
 */
package com.tellalia.tv

data class EpgEntry(
    val lcn:       Int,
    val name:      String,
    val nowTitle:  String? = null,
    val nowStart:  String? = null,
    val nowEnd:    String? = null,
    val nextTitle: String? = null,
    val nextStart: String? = null
)
