package com.topper865.api.model

/** A news entry from the panel; [description] is HTML, [reference] is what its action opens. */
data class NewsItem(
    val title: String?,
    val description: String?,
    val reference: String?,
    val newsType: String?
)
