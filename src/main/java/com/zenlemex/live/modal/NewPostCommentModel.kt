/*
 * Class with no properties or methods; its instances carry no data.
 */
package com.zenlemex.live.modal

class NewPostCommentModel
