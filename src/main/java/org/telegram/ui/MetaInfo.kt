/*
 * Immutable data-class value grouping a GameCenterParam, superGroupId, appletId and webAddr.
 */
package org.telegram.ui

data class MetaInfo(val gameCenterParam: GameCenterParam, val superGroupId: Int, val appletId: String, val webAddr: String)
