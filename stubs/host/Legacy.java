/*
 * Stand-in for the legacy app that ran on this phone before (see Host): `legacy` leaves its data
 * as that app kept it, written through the legacy classes and stores themselves: the vault secret
 * in the auth provider the SDK also uses (the legacy stores' key), theRealm.Post (the PII synced by
 * RealmManager2, then PostregClaim and ClaimGroup), theRealm.History (TransactionRecord), the
 * legacy preferences, and settings.Prefs' migration flag, so the next start migrates.
 * Run it on a new install (the vault secret replaces any stored one), then `quit` and restart.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import app.auth.AuthActivity;
import app.auth.AuthFactory;
import app.auth.AuthProvider;
import app.realm.ClaimEntryRecord;
import app.realm.HistoryRepository;
import app.realm.TransactionRecord;
import ca.sollanor.eid_me_and.Data.Realm.PreregScannableMigration;
import ca.sollanor.eid_me_and.Data.Realm.RealmManager2;
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils;
import ca.sollanor.keystore.AndroidKeyStoreProvider;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.security.auth.x500.X500Principal;
import org.json.JSONArray;
import postreg.ClaimGroup;
import postreg.PostregClaim;
import settings.Prefs;

public final class Legacy {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The legacy user's claims (claim identifier, value): verified ones, then self-managed ones in groups. */
    private static final String[][] CLAIMS = {
            {"given_name", "Alex"}, {"family_name", "Martin"}, {"birthdate", "1988-04-12"},
            {"employer", "Northwind Ltd"}, {"employment_position", "Engineer"}};

    private Legacy() {}

    /** `legacy`: writes the legacy app's data on this phone and flags the next start to migrate it. */
    static void fill(Activity activity) {
        try {
            write(activity);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Activity activity) throws Exception {
        Context context = activity.getApplicationContext();
        byte[] key = storeVaultSecret(context, (AuthActivity) activity);

        // theRealm.Post, as the legacy app kept it: its PII synced by RealmManager2, then its claims and groups
        new RealmManager2().initAndSync(activity, key, true);
        Map<String, String> groups = new LinkedHashMap<>(); // category identifier -> group uuid
        Realm post = Realm.getInstance(new RealmConfiguration.Builder().name("theRealm.Post").schemaVersion(3)
                .allowWritesOnUiThread(true).allowQueriesOnUiThread(true)
                .migration(new PreregScannableMigration()).encryptionKey(key).build());
        post.executeTransaction(realm -> {
            for (String[] claim : CLAIMS) {
                ClaimUtils.ClaimGroup category = ClaimUtils.belongsToGroup(claim[0]);
                String groupUuid = category == null ? "" : groups.computeIfAbsent(category.identifier, c -> {
                    ClaimGroup group = new ClaimGroup();
                    group.setName(UUID.randomUUID().toString());
                    group.setDescription(c);
                    realm.insertOrUpdate(group);
                    return group.getName();
                });
                PostregClaim record = new PostregClaim();
                record.setType(ClaimUtils.fromIdentifier(claim[0]).getNumber());
                record.setValue(claim[1].getBytes(StandardCharsets.UTF_8));
                record.setClaimUuid(UUID.randomUUID().toString());
                record.setHidden(category != null); // self-managed
                record.setDocument(groupUuid);
                record.setSignature(random(16));
                record.setLabel(ClaimUtils.getDescription(ClaimUtils.fromIdentifier(claim[0])));
                realm.insertOrUpdate(record);
            }
        });
        post.close();

        // theRealm.History: one answered request
        Realm history = Realm.getInstance(new RealmConfiguration.Builder().name("theRealm.History")
                .migration(new PreregScannableMigration()).allowQueriesOnUiThread(true).allowWritesOnUiThread(true)
                .schemaVersion(HistoryRepository.HISTORY_REALM_VERSION).encryptionKey(key).build());
        history.executeTransaction(realm -> {
            TransactionRecord tx = new TransactionRecord();
            tx.setTransactionId(UUID.randomUUID().toString());
            tx.setTitle("Legacy Bank sign-in");
            tx.setRelyingParty("Legacy Bank");
            tx.setType(true);
            tx.setReason("Open an account");
            tx.setResult(true);
            tx.setDate(System.currentTimeMillis() - 3_600_000L);
            tx.setSignature(random(32));
            RealmList<ClaimEntryRecord> requested = new RealmList<>();
            RealmList<ClaimEntryRecord> shared = new RealmList<>();
            for (String[] claim : new String[][]{CLAIMS[0], CLAIMS[1]}) {
                requested.add(entry(claim[0], new byte[0]));
                shared.add(entry(claim[0], claim[1].getBytes(StandardCharsets.UTF_8)));
            }
            tx.setRequestedClaims(requested);
            tx.setSharedClaims(shared);
            realm.insertOrUpdate(tx);
        });
        history.close();

        // The legacy preferences, under the names LegacyMigrator reads them by
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair device = generator.generateKeyPair();
        byte[] certificate = AndroidKeyStoreProvider.selfSign(device, new X500Principal("CN=Alex Martin"),
                BigInteger.valueOf(RANDOM.nextInt(Integer.MAX_VALUE)), new Date(),
                new Date(System.currentTimeMillis() + 365L * 24 * 3_600_000L)).getEncoded();
        SharedPreferences.Editor prefs = context.getSharedPreferences("ca.sollanor.eid_me.Data", Context.MODE_PRIVATE).edit()
                .putString("phoneUuid", UUID.randomUUID().toString())
                // the identity's certificate as the issuance gives it, PEM text (the SDK reads the
                // certificate's fields and signs imported credentials from it)
                .putString("legacyKey", Base64.encodeToString(("-----BEGIN CERTIFICATE-----\n"
                        + Base64.encodeToString(certificate, Base64.DEFAULT) + "-----END CERTIFICATE-----").getBytes(), Base64.NO_WRAP))
                .putString("CERTAUTH", Base64.encodeToString(random(32), Base64.NO_WRAP))
                .putString("issuanceToken", "alex.martin@example.org") // lands as the registration e-mail
                .putString("issuanceCookie", UUID.randomUUID().toString()) // the relying-party uuid
                .putString("wrapItIv", "") // no document image key
                .putString("wrappedMasterJuice", UUID.randomUUID().toString()) // the subject
                .putInt("masterJuiceIv", 2) // the identity assurance level reached
                .putString("wrappedIntegrityKey", new JSONArray(new ArrayList<>(groups.values())).toString());
        prefs.commit();
        Prefs.INSTANCE.setMigratingFromCore(true);
        System.out.println("legacy data written: " + CLAIMS.length + " claims in " + groups.size() + " groups, 1 transaction");
    }

    /** The legacy app's 64-byte vault secret, stored through the auth provider the SDK unlocks. */
    private static byte[] storeVaultSecret(Context context, AuthActivity activity) {
        AuthProvider vault = AuthFactory.INSTANCE.createProvider();
        AuthProvider.AuthResult started = vault.startAuthentication(context, activity);
        if (started != AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) throw new IllegalStateException("vault: " + started);
        byte[] secret = random(64);
        AuthProvider.AuthResult stored = vault.storeSecret(secret);
        if (stored != AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) throw new IllegalStateException("vault: " + stored);
        return secret;
    }

    private static ClaimEntryRecord entry(String identifier, byte[] value) {
        ClaimEntryRecord entry = new ClaimEntryRecord();
        entry.setName(ClaimUtils.fromIdentifier(identifier).getNumber());
        entry.setValue(value);
        return entry;
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
