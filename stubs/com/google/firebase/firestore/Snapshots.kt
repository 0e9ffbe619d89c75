/*
 * Stand-in for Cloud Firestore (see FirebaseFirestore.kt): document and query snapshots, their
 * object mapping and the snapshots() flows.
 */
package com.google.firebase.firestore

import java.lang.reflect.Modifier
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class DocumentSnapshot internal constructor(val id: String, private val data: Map<String, Any?>?) {
    fun exists(): Boolean = data != null

    fun <T> toObject(valueType: Class<T>): T? = data?.let { DocumentMapper.fromMap(it, valueType) }
}

class QuerySnapshot internal constructor(private val documents: List<Pair<String, Map<String, Any?>>>) {
    fun size(): Int = documents.size

    fun <T> toObjects(clazz: Class<T>): List<T> = documents.map { DocumentMapper.fromMap(it.second, clazz) }
}

/** Emits the document now and again after each change to it. */
fun DocumentReference.snapshots(): Flow<DocumentSnapshot> =
    listen(firestore) { firestore.read(path) }.map { DocumentSnapshot(id, it) }

/** Emits the query's documents now and again after each change to them. */
fun Query.snapshots(): Flow<QuerySnapshot> = listen(firestore) { current() }.map { QuerySnapshot(it) }

private fun <T> listen(firestore: FirebaseFirestore, read: () -> T): Flow<T> = callbackFlow {
    val listener = { trySend(read()); Unit }
    firestore.addListener(listener)
    listener()
    awaitClose { firestore.removeListener(listener) }
}.conflate().distinctUntilChanged()

/** Maps objects to documents field by field, as plain values, and back. */
internal object DocumentMapper {
    // Maps only the class's own declared fields, private ones included, never inherited ones;
    // Firestore's mapper uses public fields and getters across the class hierarchy.
    private fun fields(type: Class<*>) =
        type.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }.onEach { it.isAccessible = true }

    fun toMap(value: Any): Map<String, Any?> =
        if (value is Map<*, *>) value.entries.associate { it.key.toString() to it.value }
        else fields(value.javaClass).associate { it.name to it.get(value) }

    fun <T> fromMap(data: Map<String, Any?>, type: Class<T>): T {
        val instance = type.getDeclaredConstructor().newInstance()
        for (field in fields(type)) {
            if (!data.containsKey(field.name)) continue
            val value = data[field.name]
            field.set(instance, if (value is Number) convert(value, field.type) else value)
        }
        return instance
    }

    // Narrows silently, so a Double or an out-of-range Long becomes an Int here, where Firestore
    // throws.
    private fun convert(number: Number, target: Class<*>): Number = when (target) {
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> number.toInt()
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> number.toDouble()
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> number.toFloat()
        else -> number.toLong()
    }
}
