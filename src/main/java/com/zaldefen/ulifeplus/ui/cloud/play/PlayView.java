/*
 * Empty marker type, taken by one CloudPlayController constructor.
 */
package com.zaldefen.ulifeplus.ui.cloud.play;

interface PlayView {
}
