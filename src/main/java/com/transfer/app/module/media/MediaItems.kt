/*
 * Serializable entry types for the media, document and audio lists that TransmissionManager holds.
 */
package com.transfer.app.module.media

import java.io.Serializable

class MediaItem : Serializable

class DocumentItem : Serializable

class AudioItem : Serializable
