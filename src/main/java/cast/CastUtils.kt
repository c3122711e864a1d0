package cast

import cast.c_2

/**
 * Returns value as T when a accepts it, otherwise throws ClassCastException naming c().
 */
fun <T : Any> c_2<T>.castOrThrow(value: Any?): T =
	if (a(value)) {
		@Suppress("UNCHECKED_CAST")
		value as T
	} else {
		throw ClassCastException("Value cannot be cast to ${c()}")
	}
