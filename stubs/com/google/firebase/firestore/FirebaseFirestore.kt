/*
 * Stand-in for Cloud Firestore, which is not served here: a small working replacement with only the
 * members the app calls. Documents are kept in memory for the life of the process, keyed by their
 * path, and every live listener is told of each change.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseFirestore private constructor() {
    private val documents = TreeMap<String, Map<String, Any?>>()
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    internal fun read(path: String): Map<String, Any?>? = synchronized(documents) { documents[path] }

    internal fun write(path: String, data: Map<String, Any?>) {
        synchronized(documents) { documents[path] = data }
        listeners.forEach { it() }
    }

    /** The documents directly under a collection, ordered by id as Firestore orders them. */
    internal fun children(collectionPath: String): List<Pair<String, Map<String, Any?>>> =
        synchronized(documents) {
            documents.subMap("$collectionPath/", "$collectionPath/\uFFFF")
                .filterKeys { it.indexOf('/', collectionPath.length + 1) < 0 }
                .map { (path, data) -> path.substringAfterLast('/') to data }
        }

    /**
     * Runs the function with the documents locked, then stores its writes together and tells the
     * listeners, as a Firestore transaction commits. If the function throws, nothing is written.
     */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> {
        val result = try {
            synchronized(documents) {
                val transaction = Transaction(this)
                updateFunction.apply(transaction).also { documents.putAll(transaction.writes) }
            }
        } catch (e: Exception) {
            return Tasks.forException(e)
        }
        listeners.forEach { it() }
        return Tasks.forResult(result)
    }

    internal fun addListener(listener: () -> Unit) = listeners.add(listener)

    internal fun removeListener(listener: () -> Unit) = listeners.remove(listener)

    companion object {
        private val instances = HashMap<String, FirebaseFirestore>()

        @JvmStatic
        fun getInstance(database: String): FirebaseFirestore =
            synchronized(instances) { instances.getOrPut(database) { FirebaseFirestore() } }
    }
}
