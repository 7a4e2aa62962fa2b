/*
 * Stand-in for the identity server (its protobuf messages, the project's own generated Eidme and
 * EidmeRequest classes): the Eidme.Claims issued from a submission, the EidmeRequest.ClaimsRequest
 * of a relying-party request typed at the console, and the ClaimsResponse a phone answers with.
 */
package server;

import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils;
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme;
import ca.sollanor.eidmeprotobuf.Protobufs.EidMeRequest.EidmeRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Protos {
    private Protos() {}

    /** Claim type of a client identifier ("given_name"), or null. */
    static Eidme.Claim.Type type(String identifier) {
        Eidme.Claim.Type t = ClaimUtils.fromIdentifier(identifier);
        return t == null || t == Eidme.Claim.Type.UNKNOWN ? null : t;
    }

    static String identifier(Eidme.Claim claim) {
        String id = ClaimUtils.getIdentifier(claim.getType());
        return id != null ? id : claim.getType().name().toLowerCase();
    }

    /** identifier → value: the submission's values (first document wins), SUBJECT and the IAL achieved. */
    static ObjectNode claimValues(JsonNode submission, String subject, int ial) {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("subject", subject);
        for (Proofing.Field f : Proofing.fields(submission)) {
            if (type(f.identifier()) != null) values.putIfAbsent(f.identifier(), f.value());
        }
        values.put("identity_assurance_level_achieved", String.valueOf(Math.max(ial, 1)));
        ObjectNode out = Store.JSON.createObjectNode();
        values.forEach(out::put);
        return out;
    }

    static Eidme.Claim claim(Eidme.Claim.Type type, byte[] value) {
        Eidme.Claim.Builder b = Eidme.Claim.newBuilder().setType(type);
        String oid = ClaimUtils.getOid(type);
        if (oid != null) b.setOid(oid);
        if (value != null) {
            b.setValue(ByteString.copyFrom(value));
            b.setSalt(Eidme.Salt.newBuilder().setValue(ByteString.copyFrom(Crypto.random(16))).setType(type));
        }
        return b.build();
    }

    /** Serialized Eidme.Claims of claimValues, each with its OID and a fresh salt. */
    static byte[] claims(JsonNode submission, String subject, int ial) {
        Eidme.Claims.Builder claims = Eidme.Claims.newBuilder();
        claimValues(submission, subject, ial).fields().forEachRemaining(e ->
                claims.addClaims(claim(type(e.getKey()), Crypto.utf8(e.getValue().asText()))));
        return claims.build().toByteArray();
    }

    /**
     * Serialized EidmeRequest.ClaimsRequest asking for the given claim types (those in required
     * marked mandatory), with the confirmation code the phone shows among its decoys, the time
     * (seconds since the epoch) past which the phone denies it, and the IAL it needs.
     */
    static byte[] request(List<Eidme.Claim.Type> types, java.util.Set<Eidme.Claim.Type> required, String confirmation, String rpName,
            String rpDesc, String rpId, long created, long timeout, int ial) {
        Eidme.Claims.Builder claims = Eidme.Claims.newBuilder();
        for (Eidme.Claim.Type t : types) claims.addClaims(claim(t, null).toBuilder().setMandatory(required.contains(t)));
        return EidmeRequest.ClaimsRequest.newBuilder()
                .setClaims(claims)
                .setConfirmation(confirmation)
                .setCreated((int) created)
                .setTimeout(timeout)
                .setRequestor(EidmeRequest.Requestor.newBuilder().setRelyingPartyName(rpName).setRelyingPartyDesc(rpDesc).setRelyingPartyId(rpId))
                .setChallenge(ByteString.copyFrom(Crypto.random(32)))
                .setExtras(ByteString.copyFromUtf8("{\"IAL\":\"" + ial + "\"}"))
                .build().toByteArray();
    }

    record Shared(String decision, String text) {}

    /** The claims of a ClaimsResponse, one "identifier: value" a line. */
    static Shared response(byte[] plain) throws Rpc.RpcError {
        EidmeRequest.ClaimsResponse r;
        try {
            r = EidmeRequest.ClaimsResponse.parseFrom(plain);
        } catch (Exception e) {
            throw new Rpc.RpcError(Rpc.BAD_REQUEST, "The payload is not a ClaimsResponse");
        }
        StringBuilder sb = new StringBuilder();
        for (Eidme.Claim c : r.getClaims().getClaimsList()) {
            String v = c.getValue().toString(StandardCharsets.UTF_8);
            if (v.length() > 120) v = v.substring(0, 117) + "...";
            sb.append("  ").append(identifier(c)).append(": ").append(v).append('\n');
        }
        if (sb.length() == 0) sb.append("  (no claims)\n");
        return new Shared(r.getDecision(), sb.toString().stripTrailing());
    }
}
