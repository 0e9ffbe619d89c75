/*
 * Stand-in for Cloud Firestore (see FirebaseFirestore.kt): a transaction's reads and the writes it
 * holds back until FirebaseFirestore.runTransaction commits them together.
 */
package com.google.firebase.firestore

class Transaction internal constructor(private val firestore: FirebaseFirestore) {
    internal val writes = LinkedHashMap<String, Map<String, Any?>>()

    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }

    fun get(documentRef: DocumentReference): DocumentSnapshot =
        DocumentSnapshot(documentRef.id, firestore.read(documentRef.path))

    fun set(documentRef: DocumentReference, data: Any): Transaction = apply {
        writes[documentRef.path] = DocumentMapper.toMap(data)
    }

    /** Like Firestore, an update of a document that does not exist fails the whole transaction. */
    fun update(documentRef: DocumentReference, data: Map<String, Any?>): Transaction = apply {
        val existing = writes[documentRef.path] ?: firestore.read(documentRef.path)
            ?: throw IllegalStateException("NOT_FOUND: no document to update at ${documentRef.path}")
        writes[documentRef.path] = existing + data
    }
}
