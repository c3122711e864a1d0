package cast

import kotlin.reflect.KClass

/**
 * Returns value as T when it is an instance of the class, otherwise throws ClassCastException
 * naming the class.
 */
fun <T : Any> KClass<T>.castOrThrow(value: Any?): T =
	if (isInstance(value)) {
		@Suppress("UNCHECKED_CAST")
		value as T
	} else {
		throw ClassCastException("Value cannot be cast to $qualifiedName")
	}
