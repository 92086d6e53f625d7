/*
 * Posted on EventBus when the similar-photo scan has finished.
 */
package com.torteren.cleaning.zhushou.entity.event

class LoadSimilarPhotosEvent
