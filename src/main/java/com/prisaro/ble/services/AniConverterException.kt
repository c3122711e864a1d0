package com.prisaro.ble.services

/** Thrown when ANI conversion fails or the API returns an error. */
internal class AniConverterException(message: String) : Exception(message)
