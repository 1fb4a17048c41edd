// Stand-in for an obfuscated Epoxy base class: an EpoxyController.
package com.airbnb.epoxy

abstract class x_2 : EpoxyController()
