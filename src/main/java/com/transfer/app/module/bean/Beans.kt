package com.transfer.app.module.bean

import java.io.Serializable

class AppItem : Serializable

class ContactItem : Serializable

/**
 * What the receive screen shows as its QR code for the sending phone.
 */
class QrCodeBean : Serializable
