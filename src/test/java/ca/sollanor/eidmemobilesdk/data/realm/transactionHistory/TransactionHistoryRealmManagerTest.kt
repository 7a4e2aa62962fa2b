/*
 * Checks TransactionHistoryRealmManager on a post-registration store unlocked with a 64-byte key.
 * A saved transaction must be listed back with its requestor, type and requested claims. After a
 * later loadTransactions call, only that later call's listener must receive changes, and the
 * earlier call's listener must stop receiving them.
 */
package ca.sollanor.eidmemobilesdk.data.realm.transactionHistory

import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.await
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import ca.sollanor.eidmeprotobuf.Protobufs.EidMeRequest.EidmeRequest
import com.google.protobuf.ByteString
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class TransactionHistoryRealmManagerTest {
    @Test
    fun recordedTransactionIsListed() {
        Realm.init(RuntimeEnvironment.getApplication())
        PostRegSettings.init(RuntimeEnvironment.getApplication())
        await<Unit> { done -> PostRegRealmManager.unlockData(ByteArray(64) { 5 }) { done(Unit) } }
        val requested = Eidme.Claims.newBuilder().addClaims(Eidme.Claim.newBuilder().setType(Eidme.Claim.Type.EMAIL)
            .setValue(ByteString.copyFromUtf8("a@b.example")))
        // The requestor, type and requested claims given here are the fields compared after
        // listing.
        val t = Transaction("1700000000", EidmeRequest.Requestor.newBuilder().setRelyingPartyName("Shop").build(), "tx-1",
            Transaction.Type.ONLINE_PROTOBUF, EidmeRequest.ClaimsRequest.newBuilder().setClaims(requested).build(), "1234", 30L,
            ByteString.copyFromUtf8("sig"))
        // saveTransaction takes no callback; the list below is read through await, which waits for
        // the first answer.
        TransactionHistoryRealmManager.saveTransaction(t)

        val listed = await<List<Transaction>> { TransactionHistoryRealmManager.loadTransactions(it) }.single()
        assertEquals("tx-1", listed.uuid)
        assertEquals("Shop", listed.requestor!!.relyingPartyName)
        assertEquals(Transaction.Type.ONLINE_PROTOBUF, listed.type)
        assertEquals("a@b.example", listed.requestedClaims!!.claims.claimsList.single().value.toStringUtf8())
    }

    @Test
    fun aLaterLoadReplacesTheEarlierLoadsListener() {
        Realm.init(RuntimeEnvironment.getApplication())
        PostRegSettings.init(RuntimeEnvironment.getApplication())
        await<Unit> { done -> PostRegRealmManager.unlockData(ByteArray(64) { 5 }) { done(Unit) } }
        // Counts how often the first load's callback runs; its initial answer makes the count 1.
        val earlier = AtomicInteger()
        await<Unit> { done -> TransactionHistoryRealmManager.loadTransactions { earlier.incrementAndGet(); done(Unit) } }
        val later = LinkedBlockingQueue<List<Transaction>>()
        TransactionHistoryRealmManager.loadTransactions { later.put(it) }
        // Takes the later load's initial answer, so the next item in the queue is the one caused
        // by the save.
        later.poll(20, SECONDS)
        val t = Transaction("1700000000", EidmeRequest.Requestor.newBuilder().setRelyingPartyName("Shop").build(), "tx-2",
            Transaction.Type.ONLINE_PROTOBUF, EidmeRequest.ClaimsRequest.getDefaultInstance(), "1234", 30L, ByteString.copyFromUtf8("sig"))
        TransactionHistoryRealmManager.saveTransaction(t)

        // Waits up to 20 seconds for the list that follows the save; the !! throws if none came.
        val changed = later.poll(20, SECONDS)!!
        TransactionHistoryRealmManager.deleteTransaction(t)
        // the change reaches the screen that loaded last, and no longer the one before it
        assertEquals(true, changed.any { it.uuid == "tx-2" })
        // The count is still 1: the save reached only the later listener, so the earlier one was
        // replaced.
        assertEquals(1, earlier.get())
    }
}
