/*
 * Stand-in for Cloud Firestore (see FirebaseFirestore.kt): collection, document and query
 * references. Every call completes at once with a real com.google.android.gms.tasks Task.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val limit: Long = Long.MAX_VALUE,
) {
    fun limit(limit: Long): Query = Query(firestore, path, limit)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(current()))

    internal fun current() = firestore.children(path).take(limit.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")

    /** Stores the data under a new random id, as Firestore's auto-ids do. */
    fun add(data: Any): Task<DocumentReference> {
        val reference = document(UUID.randomUUID().toString().replace("-", "").take(20))
        reference.set(data)
        return Tasks.forResult(reference)
    }
}

class DocumentReference internal constructor(internal val firestore: FirebaseFirestore, internal val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(firestore, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(id, firestore.read(path)))

    fun set(data: Any): Task<Void> {
        firestore.write(path, DocumentMapper.toMap(data))
        return Tasks.forResult(null)
    }

    /** Like Firestore, an update of a document that does not exist fails and writes nothing. */
    fun update(data: Map<String, Any?>): Task<Void> {
        val existing = firestore.read(path)
            ?: return Tasks.forException(IllegalStateException("NOT_FOUND: no document to update at $path"))
        firestore.write(path, existing + data)
        return Tasks.forResult(null)
    }
}
