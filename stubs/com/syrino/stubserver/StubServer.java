/*
 * Stand-in for the app's server (the real one can't be had here). It answers every request that
 * com.syrino.android.app.network.NetworkPresenter sends, on a localhost port, from in-memory state
 * that the requests change: a network with spaces, members, posts, comments, reactions, events and
 * RSVPs, conversations, bundles and purchases. Nothing is canned: each answer is computed from the
 * request and the state. Payments always answer unpaid.
 *
 * Start: StubServer.start(0) (0 = a free port), or `java com.syrino.stubserver.StubServer [port]`
 * with Gson on the classpath (see README). Point the app at url() via the system property
 * syrino.server.url. Requests are authorised by "Authorization: Bearer <token>"; tokenFor(id) gives
 * a seeded member's token, and the start command prints the first one. Seeded members sign in
 * with their email and passwordOf(firstName).
 */
package com.syrino.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer
{
    // ---- state -------------------------------------------------------------------------------

    static final class Member
    {
        long id; String firstName; String lastName; String location; String miniBio = ""; String introduction = "";
        String role = "member"; boolean removed; boolean deleted; String email;
        /** the uploaded asset that is the member's picture (PUT me's avatar_id); 0: the drawn one */
        long avatarAssetId;
        final Map<Long, String> customFields = new LinkedHashMap<>();
        /** the member's personal links (previews made by GET embedded_links), in her order */
        final List<JsonObject> personalLinks = new ArrayList<>();
        final Set<Long> following = new LinkedHashSet<>();
        final Set<Long> blacklisted = new LinkedHashSet<>();
        final Set<Long> savedPosts = new LinkedHashSet<>();
        final Set<Long> spaces = new LinkedHashSet<>();
        final Map<Long, Boolean> notificationSettings = new LinkedHashMap<>();
        /** The member's own notification switches (keys of NOTIFICATION_SWITCHES) they turned on or off. */
        final Map<String, Boolean> notificationSwitches = new LinkedHashMap<>();
        final Set<Long> tocSeen = new LinkedHashSet<>();
        /** ids of the course lessons the member finished */
        final Set<Long> completedLessons = new LinkedHashSet<>();
        /** course space id -> id of the lesson the member opened last */
        final Map<Long, Long> lastViewedLessons = new LinkedHashMap<>();
        /** Fields of PUT me this server does not model otherwise, echoed back in the user's JSON. */
        final JsonObject settings = new JsonObject();
        final Map<Long, String> blacklistedPosts = new LinkedHashMap<>();
        /** Posts whose notifications the member muted (a "mute" blacklist keeps them in the feeds); whether they ever muted one. */
        final Set<Long> mutedPosts = new LinkedHashSet<>(); boolean mutedBefore;
        final Set<Long> mutedSpaceChats = new LinkedHashSet<>();
        final Set<Long> mutedConversations = new LinkedHashSet<>();
        final Set<Long> archivedConversations = new LinkedHashSet<>();
        /** conversation id -> id of the last message read */
        final Map<Long, Long> readUpTo = new LinkedHashMap<>();
        /** conversation id -> id of the last message when the member cleared the history */
        final Map<Long, Long> clearedUpTo = new LinkedHashMap<>();
        /** space id -> the space feed's newest cards when the member last loaded it (its first page) */
        final Map<Long, List<String>> lastSeenFeedIds = new LinkedHashMap<>();
        final Set<String> dismissedPrompts = new LinkedHashSet<>();
        String mfaSecret; String referralCode; boolean ssoSynchronized; String password; String deviceToken;
        /** Ids of the notifications the member has read. */
        final Set<Long> readNotifications = new LinkedHashSet<>();
        /** Sign-in credential of an external provider ("google:<credential>", ...), if any. */
        String externalCredential;
        /** When the member signed up (null: seeded); who invited them (the invite's inviter), or -1. */
        Instant joinedAt; long referredBy = -1;
    }

    static final class Space
    {
        long id; String name; boolean network; final Set<Long> inviteRequests = new LinkedHashSet<>();
        /** Access gated (private): a non-member asks for access (invite_requests) and may not join; set by gateSpace only. */
        boolean gated;
        /** A course: its posted posts are its lessons, oldest first (then its quizzes). */
        boolean course;
        /** pin type -> ids of the posts pinned as it, in pinned order (the app pins none itself) */
        final Map<String, List<Long>> pinnedPosts = new LinkedHashMap<>();
        /** A network's custom links for its navigation: title -> address, in order. */
        final Map<String, String> links = new LinkedHashMap<>();
        /** A network's collection as a host reordered it: space ids in order (the others follow as made). */
        final List<Long> collectionOrder = new ArrayList<>();
    }

    static final class Post
    {
        long id; long spaceId; long authorId; String title; String status = "posted"; Instant createdAt = Instant.now();
        boolean deleted; final Map<String, Set<Long>> reactions = new LinkedHashMap<>();
        /** A poll's type ("list", "continuous" hot-cold steps, "percentage"); null: not a poll. */
        String pollType;
        /** A poll's choices (id -> text, in order; a percentage poll's are the values voted) and the votes (member id -> choice id). */
        final Map<String, String> choices = new LinkedHashMap<>();
        final Map<Long, String> votes = new LinkedHashMap<>();
        /** member id -> id of the member's answer to the poll */
        final Map<Long, Long> answerIds = new LinkedHashMap<>();
        /** A poll whose voters members may see, each choice's (GET posts/{id}/poll_choices/{choice}/answerers). */
        boolean answersPublic;
        String text = ""; long assetId = -1; String link = "";
        /** Its video shows captions; everyone in its space was notified of it (the author's notify-all answer). */
        boolean captionsEnabled, notifyAll;
        /** the assets of its header: a picture and the video it plays (-1: none) */
        long headerImageId = -1, headerVideoId = -1;
    }

    static final class Comment
    {
        long id; long postId; long authorId; long replyToId; String text; Instant createdAt; boolean deleted; long assetId = -1;
        final Map<String, Set<Long>> reactions = new LinkedHashMap<>();
    }

    static final class Event
    {
        long id; long spaceId; long postId; String title; String description; String location;
        Instant firstStart; long durationMinutes; int instanceCount; long intervalDays;
        /** whether the event has an external link (its pass's join page on this server) */
        boolean externalLink;
        /** the street of a local event's place (location); "": the event is online */
        String street = "";
        /** the assets of its header: a picture and the video it plays (-1: none) */
        long headerImageId = -1, headerVideoId = -1;
        /** instance index -> member id -> "yes"/"no"/"maybe" */
        final Map<Integer, Map<Long, String>> rsvps = new LinkedHashMap<>();
        /** instance indexes deleted one by one */
        final Set<Integer> cancelled = new LinkedHashSet<>();
    }

    static final class Conversation
    {
        long id; final Set<Long> members = new LinkedHashSet<>(); final Map<Long, Message> messages = new LinkedHashMap<>();
        /** The flex space whose chat this is (its id is the space's, its members the space's); -1: a private conversation. */
        long spaceId = -1;
    }

    static final class Message
    {
        long id; long authorId; String text; Instant createdAt = Instant.now(); long parentId = -1; long assetId = -1;
        final Map<String, Set<Long>> reactions = new LinkedHashMap<>();
    }

    static final class Bundle
    {
        long id; String name; final Set<Long> spaceIds = new LinkedHashSet<>();
        /** plan id -> [price in cents, interval] */
        final Map<Long, Object[]> plans = new LinkedHashMap<>();
    }

    static final class Purchase
    {
        long id; long bundleId; long planId; long memberId; String status; Instant createdAt;
        /** What the payment provider reports of a paid subscription: "active", "trialing" or "past_due". */
        String subscriptionStatus = "active";
    }

    static final class Gift
    {
        long id; long giftId; long senderId; long receiverId; String context; Long contextId; String message;
        Instant createdAt = Instant.now();
    }

    /** A space's broadcast that is live now: its creator hosts it; members who join its meeting watch it. */
    static final class LiveRoom
    {
        long id; long spaceId; long creatorId; String name;
        /** Whether the host has taken the room on air (go_live); until then only she sees it. */
        boolean onAir;
        /** The members who joined the meeting as viewers, in the order they joined. */
        final Set<Long> viewers = new LinkedHashSet<>();
    }

    /** Links into the app use its scheme (BuildConstants.LINK_SCHEME_PROTOCOL), e.g. syrino://posts/12. */
    static final String APP_LINK = "syrino://";

    /** The id of the network of this single-tenant app, which its web links name (DeepLinkManager). */
    static final long APP_NETWORK_ID = 36364;

    private final Object lock = new Object();
    private final Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    private final Map<Long, Space> spaces = new LinkedHashMap<>();
    private final Map<Long, Member> members = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new LinkedHashMap<>();
    /** Sign-in tokens of members with an authenticator, good only for the second factor until it is verified. */
    private final Set<String> pendingMfaTokens = new LinkedHashSet<>();
    /** The network's two-factor policy (multi_factor_authentication): "disabled" at start, "required" after requireMfa. */
    private String mfaPolicy = "disabled";
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final Map<Long, Event> events = new LinkedHashMap<>();
    private final Map<Long, Conversation> conversations = new LinkedHashMap<>();
    private final Map<Long, Bundle> bundles = new LinkedHashMap<>();
    private final Map<Long, Purchase> purchases = new LinkedHashMap<>();
    private final Map<Long, LiveRoom> liveRooms = new LinkedHashMap<>();
    /** The network's transitional feature flags that are on (turnOnFlag). */
    private final Set<String> transitionalFlags = new LinkedHashSet<>();
    private final Set<String> featureFlags = new LinkedHashSet<>();
    private final Map<String, JsonObject> invites = new LinkedHashMap<>();
    private final Map<String, String> questions = new LinkedHashMap<>();
    /** gift id -> [name, emoji, points cost] */
    private final Map<Long, Object[]> giftCatalog = new LinkedHashMap<>();
    /** member id -> the network's screening question id -> answer */
    private final Map<Long, Map<String, String>> requestAccessAnswers = new LinkedHashMap<>();
    /** The questions a member answers so the server can write their introduction. */
    private final List<String> aboutMeQuestions = new ArrayList<>();
    /** introduction id -> [member id, text] */
    private final Map<Long, Object[]> aboutMeInteractions = new LinkedHashMap<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<JsonElement> eventLogs = new ArrayList<>();
    private final List<String> verificationEmails = new ArrayList<>();
    /** The members' reports (POST members/{id}/reports), "reporter id -> member id: reason, post post id". */
    private final List<String> reports = new ArrayList<>();
    /** Messages to an event's attendees (POST events/{id}/messages), "sender id -> member id: text", oldest first. */
    private final List<String> attendeeMessages = new ArrayList<>();
    /** Every request, "METHOD /path?query" (requests()). */
    private final List<String> requestLog = new ArrayList<>();
    private final Map<Long, String> verificationCodes = new LinkedHashMap<>();
    /** member id -> bundle ids of subscriptions bought on another platform, not yet imported */
    private final Map<Long, List<Long>> importedSubscriptions = new LinkedHashMap<>();
    /** member id -> question id -> answer */
    private final Map<Long, Map<String, String>> profileAnswers = new LinkedHashMap<>();
    /** member id -> linked wallets (id, address, provider) */
    private final Map<Long, List<String[]>> wallets = new LinkedHashMap<>();
    private final List<JsonObject> aiRatings = new ArrayList<>();
    /** asset id -> the stored asset's JSON (what an upload answered) */
    private final Map<Long, JsonObject> assets = new LinkedHashMap<>();
    /** link id -> a preview GET embedded_links made, which PUT me's personal_embedded_link_ids names */
    private final Map<Long, JsonObject> embeddedLinks = new LinkedHashMap<>();
    /** asset id -> the file's bytes, for the assets the server serves itself (the seeded photo, event headers) */
    private final Map<Long, byte[]> assetFiles = new LinkedHashMap<>();
    /** custom field id -> title (members' answers are Member.customFields) */
    private final Map<Long, String> customFieldTitles = new LinkedHashMap<>();
    /** The custom fields whose answers are private (seen by hosts only): short text fields. */
    private final Set<Long> privateFields = new LinkedHashSet<>();
    /** The custom field whose segments are the network's badges (a member's answer is the badge they hold). */
    private static final long BADGE_FIELD = 2;
    /** The long text custom field (answered in a text of its own, not with segments). */
    private static final long LONG_TEXT_FIELD = 4;
    /** The short text custom field (answered in a line of text, not with segments). */
    private static final long SHORT_TEXT_FIELD = 5;
    /** custom field id -> the answers members pick from (the dropdown fields; the others take any answer) */
    private final Map<Long, List<String>> customFieldChoices = new LinkedHashMap<>();
    /** GIFs that can be searched: [id, tags separated by spaces] */
    private final List<String[]> gifCatalog = new ArrayList<>();

    static final class Quiz
    {
        long id; long spaceId; String title; double passPercentage;
        /** question id -> [question text, choice texts...]; the first choice of each is the correct one */
        final Map<Long, String[]> questions = new LinkedHashMap<>();
        /** question id -> choice ids, in the order of the texts */
        final Map<Long, long[]> choiceIds = new LinkedHashMap<>();
    }

    static final class Attempt
    {
        long id; long quizId; long memberId; String status = "ongoing";
        final Map<Long, Long> answers = new LinkedHashMap<>();
    }

    private final Map<Long, Quiz> quizzes = new LinkedHashMap<>();
    private final Map<Long, Attempt> attempts = new LinkedHashMap<>();

    private final long networkId;
    private HttpServer server;
    private RealtimeStub realtime;
    private java.util.concurrent.ExecutorService executor;

    // ---- lifecycle ---------------------------------------------------------------------------

    private StubServer()
    {
        networkId = seed();
    }

    /** Starts a server on localhost:[port]; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException
    {
        StubServer stub = new StubServer();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/", stub::handle);
        stub.executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        stub.server.setExecutor(stub.executor);
        stub.server.start();
        try {
            stub.realtime = RealtimeStub.begin();
        } catch (Exception e) {
            stub.stop();
            throw new IOException("Realtime stand-in did not start", e);
        }
        return stub;
    }

    public void stop()
    {
        server.stop(0);
        executor.shutdownNow();
        if (realtime != null) realtime.end();
    }

    /** The realtime stand-in's address (the app's setting syrino.realtime.url). */
    public String realtimeUrl()
    {
        return realtime.url();
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public String url()
    {
        return "http://127.0.0.1:" + port() + "/";
    }

    public long networkId()
    {
        return networkId;
    }

    /** The bearer token of member [memberId], issued at start. */
    public String tokenFor(long memberId)
    {
        synchronized (lock) {
            return tokens.entrySet().stream().filter(e -> e.getValue() == memberId)
                .map(Map.Entry::getKey).findFirst().orElse(null);
        }
    }

    public List<Long> memberIds()
    {
        synchronized (lock) {
            return new ArrayList<>(members.keySet());
        }
    }

    /** The id of the space named [name]. */
    public long spaceId(String name)
    {
        synchronized (lock) {
            return spaces.values().stream().filter(s -> s.name.equals(name)).findFirst().orElseThrow().id;
        }
    }

    /**
     * Posts a poll of [type] ("continuous", "percentage") by the moderator in space General, with
     * [choiceTexts] as its steps (a percentage poll's choices are the values voted); the seed's poll is a list.
     */
    public long addPoll(String type, String title, String... choiceTexts)
    {
        synchronized (lock) {
            Post poll = new Post();
            poll.id = id(); poll.spaceId = spaceId("General"); poll.authorId = memberIds().get(1); poll.title = title; poll.pollType = type;
            for (int i = 0; i < choiceTexts.length; i++) poll.choices.put("step" + (i + 1), choiceTexts[i]);
            posts.put(poll.id, poll);
            return poll.id;
        }
    }

    public List<Long> postIds()
    {
        synchronized (lock) {
            return new ArrayList<>(posts.keySet());
        }
    }

    /**
     * Makes the network require two-factor sign-in: a member without an authenticator sets one up when she
     * signs in, and her sessions from before answer 449 until she does.
     */
    public void requireMfa()
    {
        synchronized (lock) {
            mfaPolicy = "required";
            tokens.forEach((token, id) -> { if (members.get(id).mfaSecret == null) pendingMfaTokens.add(token); });
        }
    }

    /** The names of the events the app logged (POST event_logs), oldest first. */
    public List<String> loggedEvents()
    {
        synchronized (lock) {
            return eventLogs.stream().map(b -> b.getAsJsonObject().getAsJsonObject("event").get("name").getAsString())
                .collect(Collectors.toList());
        }
    }

    /** The reports members made (POST members/{id}/reports), "reporter id -> member id: reason, post post id", oldest first. */
    public List<String> reports()
    {
        synchronized (lock) {
            return new ArrayList<>(reports);
        }
    }

    /** The messages hosts sent to events' attendees, "sender id -> member id: text", one for each member reached, oldest first. */
    public List<String> attendeeMessages()
    {
        synchronized (lock) {
            return new ArrayList<>(attendeeMessages);
        }
    }

    /** The tokens of the invitations not used yet (each sent by the first member). */
    public List<String> inviteTokens()
    {
        synchronized (lock) {
            return new ArrayList<>(invites.keySet());
        }
    }

    /** The verification emails the server sent (POST me/imported_subscriptions/verification_email), "address: code", oldest first. */
    public List<String> verificationEmails()
    {
        synchronized (lock) {
            return new ArrayList<>(verificationEmails);
        }
    }

    /** The push token member [memberId]'s app registered last (PUT me/device_token), or null. */
    public String deviceToken(long memberId)
    {
        synchronized (lock) {
            return member(memberId).deviceToken;
        }
    }

    /**
     * Adds [count] members who joined space [spaceName] only (not the network's own directory),
     * signed in like the seeded ones; their ids.
     */
    public List<Long> addMembers(String spaceName, int count)
    {
        synchronized (lock) {
            List<Long> ids = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                Member m = new Member();
                m.id = id(); m.firstName = "Guest"; m.lastName = String.format("No. %02d", i); m.location = "Oslo";
                m.email = "guest" + m.id + "@example.org"; m.password = passwordOf(m.firstName);
                m.spaces.add(spaceId(spaceName));
                members.put(m.id, m);
                tokens.put(newToken(), m.id);
                ids.add(m.id);
            }
            return ids;
        }
    }

    /** The requests the server answered, "METHOD /path?query", oldest first. */
    public List<String> requests()
    {
        synchronized (lock) {
            return new ArrayList<>(requestLog);
        }
    }

    /**
     * Test hook: makes space [spaceId] access gated (privacy "private"): a non-member may ask for
     * access (POST spaces/{id}/invite_requests) but not join (403). Every space is public at start.
     */
    public void gateSpace(long spaceId)
    {
        synchronized (lock) {
            space(spaceId).gated = true;
        }
    }

    /** Turns on the network's transitional feature flag [flag] (e.g. "privacy_breakdown"); all are off at start. */
    public void turnOnFlag(String flag)
    {
        synchronized (lock) {
            transitionalFlags.add(flag);
        }
    }

    /** Adds a private short text custom field titled [title] (none at start); its id. */
    public long addPrivateField(String title)
    {
        synchronized (lock) {
            long field = id();
            customFieldTitles.put(field, title);
            privateFields.add(field);
            return field;
        }
    }

    /** Turns on the network's feature flag [flag] (e.g. "private_chat"); all are off at start. */
    public void turnOnFeatureFlag(String flag)
    {
        synchronized (lock) {
            featureFlags.add(flag);
        }
    }

    /**
     * Marks [memberId]'s live purchase of bundle [bundleId] paid: the payment went through. No
     * request of the app can do this (payments here answer unpaid); only a test's own call.
     */
    public void markPaid(long memberId, long bundleId)
    {
        synchronized (lock) {
            Purchase p = livePurchase(members.get(memberId), bundleId);
            if (p == null) throw new IllegalStateException("Member " + memberId + " has no purchase of bundle " + bundleId);
            p.status = "paid";
        }
    }

    /**
     * Gives [memberId] a subscription to the network's first bundle bought on another platform and
     * not moved here yet. No request of the app can do this; only a test's own call.
     */
    public void addImportedSubscription(long memberId)
    {
        synchronized (lock) {
            importedSubscriptions.computeIfAbsent(memberId, m -> new ArrayList<>()).add(bundles.keySet().iterator().next());
        }
    }

    /**
     * Sets what the payment provider reports of [memberId]'s paid subscription of bundle [bundleId]
     * ("trialing", "past_due"). No request of the app can do this; only a test's own call.
     */
    public void setSubscriptionStatus(long memberId, long bundleId, String status)
    {
        synchronized (lock) {
            Purchase p = livePurchase(members.get(memberId), bundleId);
            if (p == null || !p.status.equals("paid")) throw new IllegalStateException("Member " + memberId + " has no paid subscription of bundle " + bundleId);
            p.subscriptionStatus = status;
        }
    }

    /**
     * Member [memberId] takes space [spaceName] live with a broadcast named [name]; the live space's
     * id. The app's way to create one is reached by nothing yet, so only a test's own call does.
     */
    public long goLive(long memberId, String spaceName, String name)
    {
        synchronized (lock) {
            long id = openRoom(memberId, spaceName, name);
            liveRooms.get(id).onAir = true;
            return id;
        }
    }

    /** Like [goLive], but the room waits for its host to take it on air (the app's go_live). */
    public long openRoom(long memberId, String spaceName, String name)
    {
        synchronized (lock) {
            LiveRoom room = new LiveRoom();
            room.id = id(); room.spaceId = spaceId(spaceName); room.creatorId = member(memberId).id; room.name = name;
            liveRooms.put(room.id, room);
            return room.id;
        }
    }

    /**
     * Test hook: member [memberId] posts in space [spaceName] the event [title], whose [count]
     * occurrences of an hour start [days] days apart, the first at [firstStart]; the event's id.
     */
    public long addEvent(long memberId, String spaceName, String title, Instant firstStart, int count, long days)
    {
        synchronized (lock) {
            Post post = new Post();
            post.id = id(); post.spaceId = spaceId(spaceName); post.authorId = member(memberId).id; post.title = title;
            posts.put(post.id, post);
            Event e = new Event();
            e.id = post.id; e.postId = post.id; e.spaceId = post.spaceId; e.title = title; e.description = ""; e.location = "Online";
            e.firstStart = firstStart; e.durationMinutes = 60; e.instanceCount = count; e.intervalDays = days;
            events.put(e.id, e);
            return e.id;
        }
    }

    /** Test hook: event [eventId] takes place at [place], in [street] (a local event). */
    public void placeEvent(long eventId, String place, String street)
    {
        synchronized (lock) {
            Event e = event(eventId);
            e.location = place; e.street = street;
        }
    }

    /** Test hook: event [eventId]'s header plays the video [video] named [filename], under a picture of it. */
    public void addEventVideo(long eventId, String filename, byte[] video)
    {
        synchronized (lock) {
            Event e = event(eventId);
            e.headerVideoId = addAsset(filename, video);
            e.headerImageId = addAsset(filename + ".png", png(64, 36));
        }
    }

    /** Test hook: post [postId]'s header plays the video [video] named [filename], under a picture of it. */
    public void addPostVideo(long postId, String filename, byte[] video)
    {
        synchronized (lock) {
            Post p = posts.get(postId);
            p.headerVideoId = addAsset(filename, video);
            p.headerImageId = addAsset(filename + ".png", png(64, 36));
        }
    }

    private long addAsset(String filename, byte[] file)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", id()); o.addProperty("filename", filename);
        o.addProperty("content_type", guessType(filename)); o.addProperty("is_image", guessType(filename).startsWith("image/"));
        o.addProperty("size", file.length);
        assets.put(o.get("id").getAsLong(), o);
        assetFiles.put(o.get("id").getAsLong(), file);
        return o.get("id").getAsLong();
    }

    /** The host ends live space [id]'s broadcast: it is gone from the network's live list. */
    public void endLive(long id)
    {
        synchronized (lock) {
            liveRooms.remove(id);
        }
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer stub = start(port);
        long first = stub.memberIds().get(0);
        System.out.println("Stub server listening on " + stub.url() + ", realtime on " + stub.realtimeUrl());
        System.out.println("Network " + stub.networkId() + ", member " + first + " token: " + stub.tokenFor(first));
    }

    // ---- seed --------------------------------------------------------------------------------

    private long id()
    {
        return nextId++;
    }

    private String newToken()
    {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private long seed()
    {
        Space network = space("Demo Network", true);
        // The app takes a web link for its own when the path starts with its network's id, "/36364/"
        // (DeepLinkManager): the network has that id, so the web addresses of its posts open in the app.
        spaces.remove(network.id); network.id = APP_NETWORK_ID; spaces.put(network.id, network);
        network.links.put("Our website", "https://example.org/demo-network");
        Space general = space("General", false);
        Space events = space("Events", false);

        String[][] people = {
            {"Ada", "Lind", "Oslo", "host"}, {"Ben", "Okafor", "Lagos", "moderator"},
            {"Chloe", "Martin", "Oslo", "member"}, {"Dev", "Rao", "Pune", "member"},
            {"Eva", "Novak", "Prague", "member"}, {"Femi", "Adeyemi", "Lagos", "member"},
        };
        long customField = 1;
        for (String[] p : people) {
            Member m = new Member();
            m.id = id(); m.firstName = p[0]; m.lastName = p[1]; m.location = p[2]; m.role = p[3];
            m.email = p[0].toLowerCase(Locale.ROOT) + "@example.org";
            m.password = passwordOf(m.firstName);
            m.miniBio = p[0] + " from " + p[2];
            m.customFields.put(customField, p[2]);
            // The network's badge field: a host or a moderator holds the badge of the role.
            if (!p[3].equals("member")) m.customFields.put(BADGE_FIELD, p[3].substring(0, 1).toUpperCase(Locale.ROOT) + p[3].substring(1));
            m.spaces.add(network.id); m.spaces.add(general.id);
            if (m.id % 2 == 0) m.spaces.add(events.id);
            members.put(m.id, m);
            tokens.put(newToken(), m.id);
        }
        List<Long> ids = new ArrayList<>(members.keySet());

        for (int i = 0; i < 4; i++) {
            Post post = new Post();
            post.id = id(); post.spaceId = i % 2 == 0 ? general.id : events.id;
            post.authorId = ids.get(i % ids.size()); post.title = "Post " + (i + 1) + (i % 2 == 0 ? " #welcome" : " #events");
            posts.put(post.id, post);
            for (int r = 0; r < ids.size(); r++) {
                post.reactions.computeIfAbsent(r % 2 == 0 ? "\u2764" : "\ud83d\udc4d", e -> new LinkedHashSet<>()).add(ids.get(r));
            }
            for (int c = 0; c < 3; c++) {
                Comment comment = new Comment();
                comment.id = id(); comment.postId = post.id; comment.authorId = ids.get((i + c + 1) % ids.size());
                comment.text = "Comment " + (c + 1) + (c == 0 ? " #welcome #wellbeing" : "") + " on Post " + (i + 1);
                comment.createdAt = Instant.now().minus(10 - c, ChronoUnit.HOURS);
                comments.put(comment.id, comment);
                Comment reply = new Comment();
                reply.id = id(); reply.postId = post.id; reply.authorId = ids.get((i + c + 2) % ids.size());
                reply.replyToId = comment.id; reply.text = "Reply to " + comment.text;
                reply.createdAt = comment.createdAt.plus(5, ChronoUnit.MINUTES);
                comments.put(reply.id, reply);
            }
        }

        Post eventPost = new Post();
        eventPost.id = id(); eventPost.spaceId = events.id; eventPost.authorId = ids.get(0); eventPost.title = "Weekly meetup";
        members.get(ids.get(0)).spaces.add(events.id); // its author posts in the space as a member of it
        posts.put(eventPost.id, eventPost);
        Event event = new Event();
        event.id = eventPost.id; event.postId = eventPost.id; event.spaceId = events.id; event.title = eventPost.title;
        event.description = "A weekly call for the network"; event.location = "Online";
        // Two hours from the last full hour at least half an hour ago: the third occurrence is running
        // for at least half an hour after the server starts, whatever the minute it starts at.
        event.firstStart = Instant.now().minus(14, ChronoUnit.DAYS).minus(30, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.HOURS);
        event.durationMinutes = 120; event.instanceCount = 8; event.intervalDays = 7; event.externalLink = true;
        this.events.put(event.id, event);

        Conversation conversation = new Conversation();
        conversation.id = id(); conversation.members.add(ids.get(0)); conversation.members.add(ids.get(1));
        conversations.put(conversation.id, conversation);
        for (int i = 0; i < 3; i++) {
            Message message = new Message();
            message.id = id(); message.authorId = ids.get(i % 2); message.text = "Message " + (i + 1);
            message.reactions.computeIfAbsent("\ud83d\ude00", e -> new LinkedHashSet<>()).add(ids.get((i + 1) % 2));
            conversation.messages.put(message.id, message);
        }

        Conversation generalChat = conversations.get(general.id);
        for (int i = 0; i < 2; i++) {
            Message message = new Message();
            message.id = id(); message.authorId = ids.get(i + 1); message.text = "Hello General " + (i + 1);
            generalChat.messages.put(message.id, message);
        }

        Bundle bundle = new Bundle();
        bundle.id = id(); bundle.name = "Supporter"; bundle.spaceIds.add(general.id); bundle.spaceIds.add(events.id);
        bundle.plans.put(id(), new Object[] {900L, "month"});
        bundle.plans.put(id(), new Object[] {9000L, "year"});
        bundles.put(bundle.id, bundle);
        Purchase purchase = new Purchase();
        purchase.id = id(); purchase.bundleId = bundle.id; purchase.planId = bundle.plans.keySet().iterator().next();
        purchase.memberId = ids.get(2); purchase.status = "unpaid";
        purchase.createdAt = Instant.now();
        purchases.put(purchase.id, purchase);

        JsonObject invite = new JsonObject();
        String inviteToken = newToken();
        invite.addProperty("token", inviteToken);
        invite.addProperty("email", "guest@example.org");
        // Whom the inviter invited, as entered: sign-up starts from these.
        invite.addProperty("recipient_first_name", "Gus");
        invite.addProperty("recipient_last_name", "Guest");
        invite.addProperty("recipient_email", "guest@example.org");
        invite.addProperty("inviter_name", members.get(ids.get(0)).firstName);
        invite.addProperty("inviter_id", ids.get(0));
        invite.addProperty("space_id", network.id);
        invites.put(inviteToken, invite);

        questions.put("why", "Why would you like to join?");
        questions.put("where", "Where are you based?");
        profileAnswers.put(ids.get(2), new LinkedHashMap<>(Map.of("why", "To meet people", "where", members.get(ids.get(2)).location)));
        giftCatalog.put(1L, new Object[] {"Coffee", "\u2615", 10});
        giftCatalog.put(2L, new Object[] {"Flower", "\ud83c\udf38", 25});
        giftCatalog.put(3L, new Object[] {"Trophy", "\ud83c\udfc6", 100});
        customFieldTitles.put(1L, "City");
        customFieldTitles.put(BADGE_FIELD, "Badges");
        customFieldTitles.put(3L, "Favourite distance");
        customFieldChoices.put(3L, List.of("5K", "10K", "Half marathon", "Marathon"));
        members.get(ids.get(0)).customFields.put(3L, "10K");
        customFieldTitles.put(LONG_TEXT_FIELD, "Why I run");
        customFieldTitles.put(SHORT_TEXT_FIELD, "Running club");
        for (String[] gif : new String[][] {{"wave", "hello hi wave"}, {"party", "party celebrate yay"}, {"thanks", "thanks thank you"},
                {"coffee", "coffee morning"}, {"clap", "clap applause bravo"}, {"laugh", "laugh lol funny"}}) {
            gifCatalog.add(gif);
        }
        Quiz quiz = new Quiz();
        quiz.id = id(); quiz.spaceId = general.id; quiz.title = "Network basics"; quiz.passPercentage = 50;
        quiz.questions.put(id(), new String[] {"Where do new members say hello?", "General", "Events"});
        quiz.questions.put(id(), new String[] {"How often is the meetup?", "Weekly", "Yearly", "Never"});
        quiz.questions.forEach((q, texts) -> {
            long[] choiceIds = new long[texts.length - 1];
            for (int i = 0; i < choiceIds.length; i++) choiceIds[i] = id();
            quiz.choiceIds.put(q, choiceIds);
        });
        quizzes.put(quiz.id, quiz);
        aboutMeQuestions.add("What do you do?");
        aboutMeQuestions.add("What brought you to this network?");
        aboutMeQuestions.add("What do you enjoy outside of work?");

        Post poll = new Post();
        poll.id = id(); poll.spaceId = general.id; poll.authorId = ids.get(1); poll.title = "Which day suits the meetup?";
        poll.choices.put("tue", "Tuesday"); poll.choices.put("thu", "Thursday"); poll.choices.put("sat", "Saturday");
        poll.answersPublic = true; poll.pollType = "list";
        posts.put(poll.id, poll);
        poll.votes.put(ids.get(0), "thu"); poll.answerIds.put(ids.get(0), id());

        // A course of three lessons the host wrote a month ago; Chloe finished the first.
        Space course = space("Photography course", false);
        course.course = true;
        for (int i : new int[] {0, 2, 4}) members.get(ids.get(i)).spaces.add(course.id);
        String[][] lessons = {
            {"Light and exposure", "How aperture, shutter speed and ISO work together."},
            {"Composition", "The rule of thirds, leading lines and framing."},
            {"Editing your photos", "Cropping, white balance and contrast."},
        };
        for (int i = 0; i < lessons.length; i++) {
            Post lesson = new Post();
            lesson.id = id(); lesson.spaceId = course.id; lesson.authorId = ids.get(0); lesson.status = "posted";
            lesson.title = lessons[i][0]; lesson.text = lessons[i][1];
            lesson.createdAt = Instant.now().minus(30 - i, ChronoUnit.DAYS);
            posts.put(lesson.id, lesson);
            if (i == 0) members.get(ids.get(2)).completedLessons.add(lesson.id);
        }
        // Its quiz, posted after the lessons: a post of the space (type quiz) under the quiz's id.
        Quiz photoQuiz = new Quiz();
        photoQuiz.id = id(); photoQuiz.spaceId = course.id; photoQuiz.title = "Photography basics"; photoQuiz.passPercentage = 50;
        photoQuiz.questions.put(id(), new String[] {"Which setting controls the depth of field?", "Aperture", "Shutter speed", "White balance"});
        photoQuiz.questions.put(id(), new String[] {"Where does the rule of thirds place the subject?", "On a third line", "In the centre"});
        photoQuiz.questions.forEach((q, texts) -> {
            long[] choiceIds = new long[texts.length - 1];
            for (int i = 0; i < choiceIds.length; i++) choiceIds[i] = id();
            photoQuiz.choiceIds.put(q, choiceIds);
        });
        quizzes.put(photoQuiz.id, photoQuiz);
        Post quizPost = new Post();
        quizPost.id = photoQuiz.id; quizPost.spaceId = course.id; quizPost.authorId = ids.get(0); quizPost.status = "posted";
        quizPost.title = photoQuiz.title; quizPost.text = "Two questions on the lessons.";
        quizPost.createdAt = Instant.now().minus(27, ChronoUnit.DAYS);
        posts.put(quizPost.id, quizPost);

        // A photo the host shared in General yesterday: its image is a small PNG the server serves.
        long photo = addAsset("fjord.png", png(64, 36));
        Post photoPost = new Post();
        photoPost.id = id(); photoPost.spaceId = general.id; photoPost.authorId = ids.get(0);
        photoPost.title = "Sunset over the fjord"; photoPost.text = "Taken on the walk home.";
        photoPost.assetId = photo;
        photoPost.createdAt = Instant.now().minus(1, ChronoUnit.DAYS);
        posts.put(photoPost.id, photoPost);
        // Eva linked a MetaMask wallet before.
        wallets.computeIfAbsent(ids.get(4), k -> new ArrayList<>()).add(new String[] {Long.toString(id()), "0x5aeda56215b167893e80b4fe645ba6d5bab767de", "metamask"});
        // A free bundle General is also sold with, made last so the ids before stay as they were (its one plan costs nothing: nonpaid).
        Bundle free = new Bundle();
        free.id = id(); free.name = "Community"; free.spaceIds.add(general.id);
        free.plans.put(id(), new Object[] {0L, "month"});
        bundles.put(free.id, free);
        return network.id;
    }

    /** The seeded password of the member named [firstName]. */
    public static String passwordOf(String firstName)
    {
        return firstName.toLowerCase(Locale.ROOT) + "-password";
    }

    private Space space(String name, boolean isNetwork)
    {
        Space s = new Space();
        s.id = id(); s.name = name; s.network = isNetwork;
        spaces.put(s.id, s);
        if (!isNetwork) {
            Conversation chat = new Conversation();
            chat.id = s.id; chat.spaceId = s.id;
            conversations.put(chat.id, chat);
        }
        return s;
    }

    // ---- HTTP --------------------------------------------------------------------------------

    /** An answer: HTTP status and JSON body. */
    static final class Reply
    {
        final int status; final JsonElement body;
        /** A file's bytes and content type, sent instead of a JSON body. */
        byte[] file; String fileType;
        Reply(int status, JsonElement body) { this.status = status; this.body = body; }
    }

    static final class HttpError extends RuntimeException
    {
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }

    /** One request as the routes see it. */
    final class Call
    {
        final String method; final List<String> path; final Map<String, String> query;
        final String authorization; final String body; final byte[] bytes; Matcher match;

        Call(HttpExchange exchange) throws IOException
        {
            method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            path = List.of(uri.getPath().replaceAll("^/+|/+$", "").split("/"));
            query = parseQuery(uri.getRawQuery());
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                bytes = out.toByteArray();
                body = out.toString(StandardCharsets.UTF_8);
            }
        }

        long pathId(int group)
        {
            try {
                return Long.parseLong(match.group(group));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Bad id: " + match.group(group));
            }
        }

        String q(String name) { return query.get(name); }

        int intQ(String name, int fallback)
        {
            String v = query.get(name);
            if (v == null || v.isBlank()) return fallback;
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Bad " + name + ": " + v);
            }
        }

        /** The JSON object body; 400 when there is none. */
        JsonObject json()
        {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw new HttpError(400, "Body is not a JSON object");
        }

        String requiredQ(String name)
        {
            String v = query.get(name);
            if (v == null || v.isBlank()) throw new HttpError(422, "Missing " + name);
            return v;
        }

        /** The member whose token is sent; 401 without a valid one, 449 while its second factor is pending. */
        Member me()
        {
            Member m = meWithPendingMfa();
            if (pendingMfaTokens.contains(authorization.substring(7).trim())) throw new HttpError(449, "Two-factor authentication is required");
            return m;
        }

        /** The member whose token is sent, also when the token still waits for its second factor. */
        Member meWithPendingMfa()
        {
            String token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring(7).trim() : null;
            Long id = token == null ? null : tokens.get(token);
            Member m = id == null ? null : members.get(id);
            if (m == null || m.deleted) throw new HttpError(401, "Not signed in");
            return m;
        }

        String token()
        {
            me();
            return authorization.substring(7).trim();
        }
    }

    interface Route { Reply answer(Call call); }

    private final List<Object[]> routes = new ArrayList<>();

    private void route(String method, String pattern, Route route)
    {
        routes.add(new Object[] {method, Pattern.compile(pattern), route});
    }

    {
        // configuration and session
        route("GET", "configuration", this::configuration);
        route("GET", "networks", this::networks);
        route("POST", "networks", this::createNetwork);
        route("POST", "networks/(\\d+)/user_access_token", this::userAccessToken);
        route("POST", "networks/(\\d+)/users", call -> {
            Space network = network(call.pathId(1));
            Member m = newMember(network, call.json(), "member");
            return new Reply(201, tokenJson(m)); });
        route("GET", "networks/(\\d+)", call -> {
            Member viewer;
            try {
                viewer = call.me();
            } catch (HttpError e) {
                viewer = null; // asked for without a session (an empty token): as anyone sees it
            }
            return ok(networkJson(network(call.pathId(1)), viewer)); });
        route("GET", "networks/(\\d+)/me", call -> { network(call.pathId(1)); return ok(userJson(call.me())); });
        route("DELETE", "networks/(\\d+)/session", this::signOut);
        route("PUT", "me", call -> {
            Member me = call.me();
            JsonObject body = call.json();
            if (body.has("first_name") && str(body, "first_name").isBlank()) throw new HttpError(422, "First name can't be blank");
            if (body.has("first_name")) me.firstName = str(body, "first_name");
            if (body.has("last_name")) me.lastName = str(body, "last_name");
            if (body.has("email")) {
                String email = str(body, "email").toLowerCase(Locale.ROOT);
                if (members.values().stream().anyMatch(m -> m != me && !m.deleted && m.email.equals(email))) throw new HttpError(422, "This email is already in use");
                me.email = email;
            }
            if (body.has("location")) me.location = str(body, "location");
            if (body.has("mini_bio")) me.miniBio = str(body, "mini_bio");
            if (body.has("introduction")) me.introduction = str(body, "introduction");
            if (body.has("avatar_id")) {
                long asset = body.get("avatar_id").getAsLong();
                if (!assets.containsKey(asset) || !assets.get(asset).get("is_image").getAsBoolean()) throw new HttpError(422, "No image asset " + asset);
                me.avatarAssetId = asset;
            }
            if (body.has("custom_field_answers")) {
                // Text answers, by field id: a blank one clears the answer; a dropdown field takes only one of its choices.
                JsonObject answers = body.getAsJsonObject("custom_field_answers");
                for (String key : answers.keySet()) {
                    long field = Long.parseLong(key); String text = answers.get(key).getAsString().trim();
                    if (!customFieldTitles.containsKey(field)) throw new HttpError(422, "No custom field " + field);
                    if (customFieldChoices.containsKey(field) && !text.isEmpty() && !customFieldChoices.get(field).contains(text)) throw new HttpError(422, "No choice " + text + " in custom field " + field);
                    if (text.isEmpty()) me.customFields.remove(field); else me.customFields.put(field, text);
                }
            }
            if (body.has("custom_field_segment_ids")) {
                // A dropdown field's picks, as the ids of its choices' segments: one answer each (none clears it).
                JsonObject picks = body.getAsJsonObject("custom_field_segment_ids");
                for (String key : picks.keySet()) {
                    long field = Long.parseLong(key);
                    List<String> picked = new ArrayList<>();
                    for (JsonElement segment : picks.getAsJsonArray(key)) {
                        picked.add(customFieldChoices.getOrDefault(field, List.of()).stream().filter(c -> segmentId(field, c) == segment.getAsLong())
                            .findFirst().orElseThrow(() -> new HttpError(422, "No choice " + segment + " in custom field " + field)));
                    }
                    if (picked.size() > 1) throw new HttpError(422, "Custom field " + field + " takes one answer");
                    if (picked.isEmpty()) me.customFields.remove(field); else me.customFields.put(field, picked.get(0));
                }
            }
            if (body.has("personal_embedded_link_ids")) {
                // The member's links, in the order sent: each a preview GET embedded_links made.
                List<JsonObject> links = new ArrayList<>();
                for (JsonElement id : body.getAsJsonArray("personal_embedded_link_ids")) {
                    JsonObject link = embeddedLinks.get(id.getAsLong());
                    if (link == null) throw new HttpError(422, "No link " + id);
                    links.add(link);
                }
                me.personalLinks.clear(); me.personalLinks.addAll(links);
            }
            if (body.has("notification_settings")) {
                JsonObject switches = body.getAsJsonObject("notification_settings");
                for (String key : switches.keySet()) {
                    if (!NOTIFICATION_SWITCHES.containsKey(key)) throw new HttpError(422, "No notification setting " + key);
                }
                for (String key : switches.keySet()) me.notificationSwitches.put(key, switches.get(key).getAsBoolean());
            }
            for (String key : body.keySet()) {
                if (!Set.of("first_name", "last_name", "email", "location", "mini_bio", "introduction", "avatar_id", "notification_settings", "custom_field_segment_ids", "custom_field_answers", "personal_embedded_link_ids").contains(key)) me.settings.add(key, body.get(key));
            }
            return ok(userJson(me)); });
        route("PUT", "me/device_token", call -> {
            Member me = call.me();
            me.deviceToken = call.requiredQ("token");
            return ok(new JsonObject()); });
        // live spaces: the network's broadcasts on now; configuring one's meeting joins it as a viewer
        route("GET", "networks/(\\d+)/live_spaces", call -> {
            network(call.pathId(1)); Member me = call.me();
            List<JsonObject> rooms = liveRooms.values().stream().filter(room -> room.onAir || room.creatorId == me.id).map(room -> liveSpaceJson(room, me)).collect(Collectors.toList());
            return ok(list(rooms, rooms.size(), false)); });
        route("POST", "live_spaces/(\\d+)/configure", this::configureLiveSpace);
        // Only the host takes her room on air.
        route("POST", "live_spaces/(\\d+)/go_live", call -> {
            LiveRoom room = liveRooms.get(call.pathId(1));
            if (room == null) throw new HttpError(404, "No live space " + call.pathId(1));
            Member me = call.me();
            if (me.id != room.creatorId) throw new HttpError(403, "Not the host of live space " + room.id);
            room.onAir = true;
            return ok(liveSpaceJson(room, me)); });
        // Each of the member's spaces: its chat's unread messages, its feed's newest cards and those she last saw.
        route("GET", "networks/(\\d+)/indicators", call -> {
            Space network = network(call.pathId(1)); Member me = call.me();
            List<JsonObject> all = spaces.values().stream().filter(sp -> !sp.network && isInNetwork(sp, network) && me.spaces.contains(sp.id)).map(sp -> {
                JsonObject o = new JsonObject(); o.addProperty("space_id", sp.id);
                o.add("unread_message_count", conversationJson(conversations.get(sp.id), me).get("unread_count"));
                o.add("top_feed_ids", gson.toJsonTree(topFeedIds(sp, me)));
                o.add("last_seen_feed_ids", gson.toJsonTree(me.lastSeenFeedIds.getOrDefault(sp.id, List.of())));
                return o; }).collect(Collectors.toList());
            return ok(list(all, all.size(), false)); });
        route("GET", "networks/(\\d+)/flex_space_collections", call -> {
            Space network = network(call.pathId(1)); call.me();
            // One collection holds every flex space of the network.
            JsonObject all = new JsonObject();
            all.addProperty("id", network.id);
            all.addProperty("name", network.name);
            all.add("flex_space_ids", gson.toJsonTree(collectionSpaces(network).stream().map(sp -> sp.id).collect(Collectors.toList())));
            return ok(list(List.of(all), 1, false)); });
        // A host reorders the collection (a route of ours: the app has none), flex_space_ids in their
        // new order; the other members hear it on the network's channel.
        route("PUT", "flex_space_collections/(\\d+)/order", call -> {
            Space network = network(call.pathId(1)); Member me = call.me();
            if (!isHost(me)) throw new HttpError(403, "Only a host or moderator can reorder a collection");
            List<Long> ids = new ArrayList<>();
            call.json().getAsJsonArray("flex_space_ids").forEach(id -> ids.add(id.getAsLong()));
            if (!new LinkedHashSet<>(ids).equals(collectionSpaces(network).stream().map(sp -> sp.id).collect(Collectors.toSet())))
                throw new HttpError(422, "flex_space_ids must hold the collection's spaces");
            network.collectionOrder.clear();
            network.collectionOrder.addAll(ids);
            pushCollectionReorganized(network, me);
            return ok(new JsonObject()); });
        route("GET", "flex_space_collections/(\\d+)/contents", call -> {
            // The one collection (its id is the network's): a gallery of the spaces the member has
            // not joined, a gallery of the latest posts, then every space of the collection, each as a search result.
            Space network = network(call.pathId(1)); Member me = call.me();
            List<JsonObject> rows = collectionSpaces(network).stream()
                .map(sp -> spaceResult(sp, me)).collect(Collectors.toList());
            JsonObject gallery = new JsonObject();
            gallery.addProperty("title", "Spaces to join");
            gallery.add("items", gson.toJsonTree(rows.stream().filter(r -> !r.getAsJsonObject("flex_space").get("is_member").getAsBoolean()).collect(Collectors.toList())));
            JsonObject galleryRow = new JsonObject();
            galleryRow.addProperty("id", "gallery-" + network.id); galleryRow.add("gallery", gallery);
            // A gallery of the newest posts the member sees in the collection's spaces; its more
            // link opens the network's feed, where they all are.
            JsonObject latest = new JsonObject();
            latest.addProperty("title", "Latest posts");
            latest.addProperty("more_link", APP_LINK + network.id + "/spaces/" + network.id + "/feed");
            latest.add("items", gson.toJsonTree(posts.values().stream()
                .filter(p -> inFeedOf(p, me) && p.status.equals("posted") && isInNetwork(space(p.spaceId), network))
                .sorted(Comparator.comparing((Post p) -> p.createdAt).reversed().thenComparing(p -> -p.id)).limit(5)
                .map(p -> { JsonObject r = new JsonObject(); r.addProperty("id", "post-" + p.id); r.addProperty("type", 30); r.add("post", postJson(p, me)); return r; })
                .collect(Collectors.toList())));
            JsonObject latestRow = new JsonObject();
            latestRow.addProperty("id", "latest-" + network.id); latestRow.add("gallery", latest);
            List<JsonObject> all = new ArrayList<>();
            if (!gallery.getAsJsonArray("items").isEmpty()) all.add(galleryRow);
            if (!latest.getAsJsonArray("items").isEmpty()) all.add(latestRow);
            all.addAll(rows);
            return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20))); });
        route("POST", "members/(\\d+)/reports", call -> {
            Member me = call.me(); Member other = member(call.pathId(1));
            if (other.id == me.id) throw new HttpError(422, "Not possible with yourself");
            JsonObject o = call.json(); o.addProperty("member_id", other.id); o.addProperty("reporter_id", me.id);
            reports.add(me.id + " -> " + other.id + ": " + str(o, "reason") + ", post " + str(o, "post_id"));
            return new Reply(201, o); });
        route("GET", "me/personal_links", call -> {
            Member me = call.me(); return ok(list(me.personalLinks, me.personalLinks.size(), false)); });
        route("POST", "me/prompts/([^/]+)/dismiss", call -> {
            call.me().dismissedPrompts.add(call.match.group(1)); return ok(new JsonObject()); });
        route("POST", "posts/(\\d+)/blacklist", call -> {
            Post post = post(call.pathId(1)); Member me = call.me();
            if (call.requiredQ("type").equals("mute")) { me.mutedPosts.add(post.id); me.mutedBefore = true; }
            else me.blacklistedPosts.put(post.id, call.requiredQ("type"));
            return ok(new JsonObject()); });
        route("DELETE", "posts/(\\d+)/blacklist", call -> {
            Post post = post(call.pathId(1)); Member me = call.me();
            if (call.requiredQ("type").equals("mute") ? !me.mutedPosts.remove(post.id) : me.blacklistedPosts.remove(post.id) == null) throw new HttpError(404, "Post " + post.id + " is not hidden");
            return ok(new JsonObject()); });
        route("PUT", "spaces/(\\d+)/chat/mute", call -> {
            Space sp = space(call.pathId(1)); Member me = call.me();
            if (Boolean.parseBoolean(call.requiredQ("muted"))) me.mutedSpaceChats.add(sp.id); else me.mutedSpaceChats.remove(sp.id);
            return ok(new JsonObject()); });
        // Notify-all posts left this week in a space: the weekly allowance less the member's
        // notify-all posts in that space (the network: in any of its spaces) in the past seven days.
        route("GET", "spaces/(\\d+)/notify_all", call -> {
            Space sp = space(call.pathId(1)); Member me = call.me();
            Instant weekAgo = Instant.now().minus(7, ChronoUnit.DAYS);
            long sent = posts.values().stream()
                .filter(p -> !p.deleted && p.notifyAll && (p.spaceId == sp.id || sp.network) && p.authorId == me.id && p.createdAt.isAfter(weekAgo)).count();
            JsonObject o = new JsonObject();
            o.addProperty("count", Math.max(0, NOTIFY_ALL_WEEKLY_LIMIT - sent));
            return ok(o); });
        route("POST", "networks/(\\d+)/muat", call -> { network(call.pathId(1)); call.me(); return ok(new JsonObject()); });
        route("DELETE", "me/membership", call -> setRemoved(call, true));
        route("POST", "me/membership/restore", call -> setRemoved(call, false));
        route("POST", "me/sso/synchronize", this::synchronizeSso);
        route("DELETE", "networks/(\\d+)/me", this::deleteAccount);
        route("POST", "event_logs", this::eventLog);
        route("POST", "networks/(\\d+)/mfa/authenticator", this::setupMfa);
        route("POST", "networks/(\\d+)/mfa/verify", this::verifyMfa);
        route("GET", "networks/(\\d+)/referral_link", this::referralLink);
        route("GET", "networks/(\\d+)/invites/([^/]+)", this::invite);
        route("GET", "embedded_links", this::embeddedLink);
        // posts and comments
        route("GET", "posts/(\\d+)", call -> {
            Post p = visiblePost(call.pathId(1), call.me()); Event e = events.get(p.id);
            // Opening a lesson makes it the one the member is at in its course.
            if (lessons(space(p.spaceId)).contains(p)) call.me().lastViewedLessons.put(p.spaceId, p.id);
            return ok(e != null ? eventJson(e, upcomingIndex(e), call.me()) : postJson(p, call.me())); });
        route("PUT", "posts/(\\d+)/draft", this::postToDraft);
        route("GET", "me/reactions/posts", call -> {
            Member me = call.me();
            List<JsonObject> all = posts.values().stream().filter(p -> !p.deleted)
                .flatMap(p -> myReactions(me, p.reactions, p.id, "Post").stream()).collect(Collectors.toList());
            return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20))); });
        route("GET", "posts/(\\d+)/comments/reactions/me", call -> {
            Post post = post(call.pathId(1)); Member me = call.me();
            List<JsonObject> all = comments.values().stream().filter(c -> !c.deleted && c.postId == post.id)
                .flatMap(c -> myReactions(me, c.reactions, c.id, "Comment").stream()).collect(Collectors.toList());
            return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20))); });
        route("POST", "posts/(\\d+)/reactions", call -> reactToPost(call, call.requiredQ("emoji"), true));
        route("DELETE", "posts/(\\d+)/reactions/([^/]+)", call -> reactToPost(call, call.match.group(2), false));
        route("DELETE", "posts/(\\d+)", this::deletePost);
        route("POST", "posts/(\\d+)/save", call -> save(call, true));
        route("DELETE", "posts/(\\d+)/save", call -> save(call, false));
        route("GET", "posts/(\\d+)/comments", this::comments);
        route("DELETE", "posts/(\\d+)/comments/(\\d+)", this::deleteComment);
        route("POST", "spaces/(\\d+)/posts/(\\d+)/comments/(\\d+)/reactions", call -> react(call, call.requiredQ("emoji"), true));
        route("DELETE", "spaces/(\\d+)/posts/(\\d+)/comments/(\\d+)/reactions/([^/]+)", call -> react(call, call.match.group(4), false));
        route("GET", "spaces/(\\d+)/posts/(\\d+)/reactions/users", this::postReactionUsers);
        route("GET", "posts/(\\d+)/comments/(\\d+)/reactions/users", this::commentReactionUsers);
        route("GET", "networks/(\\d+)/conversations", call -> {
            network(call.pathId(1)); Member me = call.me();
            List<JsonObject> mine = conversations.values().stream()
                .filter(c -> c.members.contains(me.id) && !me.archivedConversations.contains(c.id))
                .map(c -> conversationJson(c, me)).collect(Collectors.toList());
            return ok(list(mine, mine.size(), false)); });
        route("POST", "networks/(\\d+)/conversations", this::createConversation);
        route("GET", "conversations/(\\d+)", call -> {
            Conversation c = readableConversation(call.pathId(1), call.me());
            return ok(conversationJson(c, call.me())); });
        route("GET", "conversations/(\\d+)/messages/(\\d+)/reactions/users", this::messageReactionUsers);
        route("GET", "conversations/(\\d+)/messages", this::conversationMessages);
        route("GET", "conversations/(\\d+)/messages/reactions/me", call -> {
            Member me = call.me(); Conversation c = readableConversation(call.pathId(1), me);
            List<JsonObject> all = c.messages.values().stream()
                .flatMap(m -> myReactions(me, m.reactions, m.id, "ChatMessage").stream()).collect(Collectors.toList());
            return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20))); });
        route("GET", "conversations/(\\d+)/conversation_starter", this::conversationStarter);
        route("POST", "conversations/(\\d+)/messages", this::sendMessage);
        route("POST", "pusher/auth", this::pusherAuth);
        route("DELETE", "conversations/(\\d+)/messages/(\\d+)", this::deleteMessage);
        route("DELETE", "conversations/(\\d+)/messages", call -> {
            Member me = call.me(); Conversation c = myConversation(call.pathId(1), me);
            c.messages.keySet().stream().max(Long::compare).ifPresent(last -> { me.clearedUpTo.put(c.id, last); me.readUpTo.put(c.id, last); });
            return new Reply(204, null); });
        route("POST", "conversations/(\\d+)/read", call -> {
            Member me = call.me(); Conversation c = readableConversation(call.pathId(1), me);
            long last = c.messages.keySet().stream().max(Long::compare).orElse(-1L);
            long upTo = call.q("message_id") == null ? last : Long.parseLong(call.q("message_id"));
            if (upTo >= 0 && !c.messages.containsKey(upTo)) throw new HttpError(404, "No message " + upTo);
            me.readUpTo.merge(c.id, upTo, Math::max);
            return ok(conversationJson(c, me)); });
        route("POST", "conversations/(\\d+)/archive", call -> {
            Member me = call.me(); Conversation c = myConversation(call.pathId(1), me);
            if (!me.archivedConversations.add(c.id)) throw new HttpError(422, "Already archived");
            return ok(conversationJson(c, me)); });
        route("POST", "conversations/(\\d+)/messages/(\\d+)/reactions", call -> reactToMessage(call, call.requiredQ("emoji"), true));
        route("DELETE", "conversations/(\\d+)/messages/(\\d+)/reactions/([^/]+)", call -> reactToMessage(call, call.match.group(3), false));
        route("PUT", "conversations/(\\d+)/mute", call -> {
            Conversation c = conversations.get(call.pathId(1)); Member me = call.me();
            if (c == null || !isIn(c, me)) throw new HttpError(404, "No such conversation");
            boolean muted = Boolean.parseBoolean(call.requiredQ("muted"));
            if (muted) me.mutedConversations.add(c.id); else me.mutedConversations.remove(c.id);
            JsonObject o = conversationJson(c); o.addProperty("is_muted", muted); return ok(o); });
        // members
        route("GET", "members/(\\d+)", call -> ok(memberJson(member(call.pathId(1)), call.me())));
        route("GET", "members/(\\d+)/similar", this::similarMembers);
        route("POST", "members/(\\d+)/follow", call -> relate(call, call.me().following, true));
        route("DELETE", "members/(\\d+)/follow", call -> relate(call, call.me().following, false));
        route("POST", "members/(\\d+)/blacklist", call -> relate(call, call.me().blacklisted, true));
        route("DELETE", "members/(\\d+)/blacklist", call -> {
            Member me = call.me();
            relate(call, me.blacklisted, false);
            List<JsonObject> still = me.blacklisted.stream().map(id -> memberJson(members.get(id), me)).collect(Collectors.toList());
            return ok(list(still, still.size(), false));
        });
        route("POST", "members/(\\d+)/gifts", this::sendGift);
        route("GET", "networks/(\\d+)/locations", this::locationSuggestions);
        route("GET", "spaces/(\\d+)", call -> {
            Space space = space(call.pathId(1));
            JsonObject o = networkJson(space, call.me());
            o.addProperty("type", space.network ? "network" : "flex_space");
            o.addProperty("is_member", call.me().spaces.contains(space.id));
            o.addProperty("has_pending_invite_request", space.inviteRequests.contains(call.me().id));
            // When its latest post came, as its search result tells.
            posts.values().stream().filter(p -> p.spaceId == space.id && !p.deleted).map(p -> p.createdAt).max(Comparator.naturalOrder())
                .ifPresent(at -> o.addProperty("last_activity_at", at.toString()));
            return ok(o); });
        route("GET", "spaces/(\\d+)/members", this::spaceMembers);
        route("GET", "networks/me/members/segments/(\\d+)", this::membersBySegment);
        route("GET", "spaces/(\\d+)/members/near_you", this::membersNearYou);
        route("GET", "spaces/(\\d+)/generated_segments", this::generatedSegments);
        // spaces
        route("PUT", "spaces/(\\d+)/notification_setting", this::notificationSetting);
        route("POST", "spaces/(\\d+)/table_of_contents/seen", call -> {
            Space s = space(call.pathId(1)); call.me().tocSeen.add(s.id); return ok(new JsonObject()); });
        route("POST", "spaces/(\\d+)/invite_requests", this::inviteRequest);
        route("POST", "spaces/(\\d+)/join", this::join);
        // events
        route("GET", "spaces/(\\d+)/event_instances", this::eventInstances);
        route("GET", "events/(\\d+)/instances/(\\d+)", call -> {
            Event e = event(call.pathId(1)); return ok(eventJson(e, instanceIndex(e, call.pathId(2)), call.me())); });
        route("GET", "events/(\\d+)/instances/(\\d+)/(next|previous)", call -> {
            Event e = event(call.pathId(1));
            int index = instanceIndex(e, call.pathId(2) + (call.match.group(3).equals("next") ? 1 : -1));
            return ok(eventJson(e, index, call.me())); });
        route("GET", "networks/(\\d+)/members/(\\d+)/event_instances", this::memberEventInstances);
        route("PUT", "events/(\\d+)/instances/(\\d+)/rsvp", this::rsvp);
        route("POST", "events/(\\d+)/messages", this::messageAttendees);
        route("DELETE", "events/(\\d+)/instances/(\\d+)", this::deleteEventInstance);
        route("GET", "events/(\\d+)/instances/(\\d+)/rsvps", call -> {
            Event e = event(call.pathId(1)); int index = instanceIndex(e, call.pathId(2)); Member me = call.me();
            String response = call.requiredQ("response");
            Map<Long, String> answers = e.rsvps.getOrDefault(index, Map.of());
            List<JsonObject> all = visibleMembers(me, m -> response.equals(answers.get(m.id)))
                .stream().map(m -> memberJson(m, me)).collect(Collectors.toList());
            return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20))); });
        route("GET", "spaces/(\\d+)/hashtags", call -> {
            call.me();
            return ok(hashtags(space(call.pathId(1)), call.q("query"), null, 1, call.intQ("per_page", 20))); });
        route("POST", "hashtags/suggestions", call -> {
            call.me();
            JsonObject body = call.json();
            return ok(hashtags(space(body.get("space_id").getAsLong()), str(body, "query"), str(body, "text"), 1, 20)); });
        route("GET", "spaces/(\\d+)/hashtags/highlighted", call -> {
            call.me();
            JsonObject page = hashtags(space(call.pathId(1)), null, null, call.intQ("page", 1), call.intQ("per_page", 10));
            // The three most used tags of the space are trending.
            JsonArray items = page.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) items.get(i).getAsJsonObject().addProperty("trending", call.intQ("page", 1) == 1 && i < 3);
            return ok(page); });
        route("GET", "events/(\\d+)/export", this::eventExport);
        route("GET", "events/(\\d+)/calendar\\.ics", this::eventCalendar);
        route("GET", "events/(\\d+)/instances/(\\d+)/pass", this::eventPass);
        route("GET", "videos/(\\d+)/restricted_access", this::restrictedVideo);
        // payments
        route("GET", "me/customer", this::customer);
        route("GET", "networks/me/request_access_questions", this::requestAccessQuestions);
        route("DELETE", "me/purchased_bundles/(\\d+)", this::cancelBundle);
        // The member's latest purchase of the bundle, a cancelled one too (it stays, cancelled).
        route("GET", "me/purchased_bundles/(\\d+)", call -> {
            Member me = call.me();
            long bundleId = bundle(call.pathId(1)).id;
            return ok(purchaseJson(purchases.values().stream().filter(p -> p.memberId == me.id && p.bundleId == bundleId)
                .reduce((a, b) -> b).orElseThrow(() -> new HttpError(404, "Bundle " + bundleId + " is not purchased")))); });
        route("PUT", "me/purchased_bundles/(\\d+)/plan", call -> {
            Purchase p = activePurchase(call.me(), call.pathId(1));
            p.planId = plan(bundles.get(p.bundleId), Long.parseLong(call.requiredQ("plan_id")));
            return ok(purchaseJson(p)); });
        route("GET", "bundles/(\\d+)", call -> ok(bundleJson(bundle(call.pathId(1)), call.me())));
        route("GET", "networks/(\\d+)/bundles/(\\d+)", call -> {
            Space network = network(call.pathId(1));
            Bundle bundle = bundle(call.pathId(2));
            if (bundle.spaceIds.stream().map(spaces::get).noneMatch(s -> s.id == network.id || isInNetwork(s, network))) {
                throw new HttpError(404, "Bundle " + bundle.id + " is not in network " + network.id);
            }
            return ok(bundleJson(bundle, call.me()));
        });
        route("GET", "networks/(\\d+)/bundles", this::networkBundles);
        route("GET", "bundles", this::spaceBundles);
        route("GET", "bundles/(\\d+)/products", this::bundleProducts);
        route("POST", "bundles/(\\d+)/purchases", this::buyBundle);
        route("POST", "me/imported_subscriptions/verification_email", call -> {
            Member me = call.me();
            String code = String.format("%06d", random.nextInt(1_000_000));
            verificationCodes.put(me.id, code);
            verificationEmails.add(me.email + ": " + code);
            JsonObject o = new JsonObject(); o.addProperty("sent_to", me.email); return ok(o); });
        route("POST", "me/imported_subscriptions/finalize", this::finalizeImported);
        route("GET", "me/purchases/([a-z_]+)", this::purchasesOfKind);
        route("GET", "bundles/(\\d+)/profile_question_answers", call -> {
            if (!bundles.containsKey(call.pathId(1))) throw new HttpError(404, "No bundle " + call.pathId(1));
            return ok(answersJson(profileAnswers.getOrDefault(call.me().id, Map.of()))); });
        route("POST", "me/wallets", this::createWallet);
        route("DELETE", "me/wallets/(\\d+)", call -> {
            long id = call.pathId(1);
            if (!wallets.getOrDefault(call.me().id, new ArrayList<>()).removeIf(w -> Long.parseLong(w[0]) == id)) throw new HttpError(404, "No wallet " + id);
            return new Reply(204, null); });
        route("POST", "ai_interactions/(\\d+)/rating", call -> {
            Member me = call.me();
            JsonObject body = call.json();
            String sentiment = str(body, "sentiment");
            if (!sentiment.equals("positive") && !sentiment.equals("negative")) throw new HttpError(422, "Unknown sentiment " + sentiment);
            body.addProperty("interaction_id", call.pathId(1));
            body.addProperty("member_id", me.id);
            aiRatings.removeIf(r -> r.get("interaction_id").getAsLong() == call.pathId(1) && r.get("member_id").getAsLong() == me.id);
            aiRatings.add(body);
            JsonObject o = new JsonObject(); o.addProperty("ratings", aiRatings.size()); return new Reply(201, o); });
        // The AI's chat completions (no model can be had here): each answer is made from the user prompt itself.
        route("POST", "ai/chat_completions", call -> {
            call.me();
            JsonObject body = call.json();
            Stream<String> words = Stream.of(str(body, "user_prompt").split("\\s+")).filter(w -> !w.isEmpty());
            if (body.has("max_tokens") && !body.get("max_tokens").isJsonNull()) words = words.limit(body.get("max_tokens").getAsInt());
            JsonObject o = new JsonObject(); o.addProperty("response", words.collect(Collectors.joining(" "))); return ok(o); });
        route("POST", "ai/chat_completions/items", call -> {
            call.me();
            JsonObject body = call.json();
            int count = body.has("item_count") ? body.get("item_count").getAsInt() : 0;
            if (count < 1) throw new HttpError(422, "item_count must be at least 1");
            JsonArray items = new JsonArray();
            Stream.of(str(body, "user_prompt").split("[\\n.,;]+")).map(String::trim).filter(t -> !t.isEmpty()).limit(count).forEach(t -> {
                JsonObject item = new JsonObject(); item.addProperty("text", t); items.add(item); });
            JsonObject o = new JsonObject(); o.add("items", items); return ok(o); });
        route("POST", "ai/chat_completions/yes_no", call -> {
            call.me();
            JsonObject o = new JsonObject();
            o.addProperty("response", !str(call.json(), "user_prompt").toLowerCase(Locale.ROOT).matches("(?s).*\\b(no|not)\\b.*"));
            return ok(o); });
        // posts, comments, assets, GIFs and search
        route("POST", "networks/(\\d+)/posts", this::createPost);
        route("PUT", "posts/(\\d+)", this::updatePost);
        route("POST", "posts/(\\d+)/comments", this::createComment);
        route("PUT", "posts/(\\d+)/comments/(\\d+)", this::updateComment);
        route("POST", "assets", this::uploadAsset);
        route("GET", "assets/(\\d+)/[^/]+", call -> {
            byte[] file = assetFiles.get(call.pathId(1));
            if (file == null) throw new HttpError(404, "No file for asset " + call.pathId(1));
            Reply reply = new Reply(200, null);
            reply.file = file; reply.fileType = assets.get(call.pathId(1)).get("content_type").getAsString();
            return reply; });
        // A member's picture (the avatar_url the member's answers give): a small PNG while the member exists.
        route("GET", "avatars/(\\d+)(-mini)?\\.png", call -> {
            member(call.pathId(1));
            Reply reply = new Reply(200, null);
            reply.file = call.match.group(2) == null ? png(48, 48) : png(24, 24); reply.fileType = "image/png";
            return reply; });
        // A network's or space's picture (a space's answer, as a network's, names networks/{id}/avatar.png;
        // a bundle's avatar_urls name spaces/{id}/avatar.png): a small PNG while the space exists.
        route("GET", "(networks|spaces)/(\\d+)/avatar\\.png", call -> {
            space(call.pathId(2));
            Reply reply = new Reply(200, null);
            reply.file = png(48, 48); reply.fileType = "image/png";
            return reply; });
        route("GET", "posts/(\\d+)/poll_choices/([^/]+)/answerers", call -> {
            Member me = call.me(); Post post = visiblePost(call.pathId(1), me);
            String choice = call.match.group(2);
            if (!post.choices.containsKey(choice)) throw new HttpError(404, "No choice " + choice);
            if (!post.answersPublic) throw new HttpError(403, "The answers of poll " + post.id + " are not public");
            List<JsonObject> who = post.votes.entrySet().stream().filter(e -> e.getValue().equals(choice))
                .map(e -> members.get(e.getKey())).filter(m -> m != null && !m.deleted && !me.blacklisted.contains(m.id))
                .map(m -> memberJson(m, me)).collect(Collectors.toList());
            return ok(list(who, who.size(), false)); });
        route("GET", "gifs", this::searchGifs);
        route("GET", "search", this::search);
        // custom fields, segments, courses and quizzes
        route("GET", "members/(\\d+)/custom_fields", this::memberCustomFields);
        route("GET", "members/(\\d+)/custom_fields/(\\d+)/segments", call -> {
            call.me(); Member of = member(call.pathId(1)); long field = call.pathId(2);
            List<JsonObject> all = of.customFields.containsKey(field) ? List.of(segmentJson(field, of.customFields.get(field))) : List.of();
            return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20))); });
        route("GET", "custom_fields/(\\d+)/segments", call -> {
            // The field's choices and every distinct answer members gave to it, filtered by the search term.
            call.me(); long field = call.pathId(1);
            if (!customFieldTitles.containsKey(field)) throw new HttpError(404, "No custom field " + field);
            String term = Objects.requireNonNullElse(call.q("search"), "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> all = Stream.concat(customFieldChoices.getOrDefault(field, List.of()).stream(), members.values().stream()
                .filter(m -> !m.deleted && m.customFields.containsKey(field)).map(m -> m.customFields.get(field))).distinct()
                .filter(answer -> term.isEmpty() || answer.toLowerCase(Locale.ROOT).contains(term)).sorted()
                .map(answer -> segmentJson(field, answer)).collect(Collectors.toList());
            return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20))); });
        route("GET", "segments/(\\d+)", call -> {
            call.me(); long id = call.pathId(1);
            for (Member m : members.values()) {
                for (Map.Entry<Long, String> e : m.customFields.entrySet()) {
                    if (segmentId(e.getKey(), e.getValue()) == id) return ok(segmentJson(e.getKey(), e.getValue()));
                }
            }
            throw new HttpError(404, "No segment " + id); });
        route("GET", "posts/(\\d+)/more", this::morePosts);
        route("GET", "posts/(\\d+)/move_targets", this::moveTargets);
        route("PUT", "posts/(\\d+)/space", this::movePost);
        route("GET", "spaces/(\\d+)/course/content", call -> {
            Space space = space(call.pathId(1)); Member me = call.me();
            List<JsonObject> all = new ArrayList<>();
            for (Post lesson : lessons(space)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", lesson.id); o.addProperty("title", lesson.title); o.addProperty("prompt_type", "lesson");
                o.addProperty("completed", me.completedLessons.contains(lesson.id));
                all.add(o);
            }
            quizzes.values().stream().filter(q -> q.spaceId == space.id).forEach(q -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", q.id); o.addProperty("title", q.title); o.addProperty("prompt_type", "quiz");
                o.addProperty("completed", passed(q, me));
                all.add(o); });
            return ok(list(all, all.size(), false)); });
        route("GET", "spaces/(\\d+)/course/progress", call -> {
            Space space = space(call.pathId(1)); Member me = call.me();
            List<Quiz> course = quizzes.values().stream().filter(q -> q.spaceId == space.id).collect(Collectors.toList());
            List<Post> lessons = lessons(space);
            List<Long> done = lessons.stream().filter(l -> me.completedLessons.contains(l.id)).map(l -> l.id).collect(Collectors.toCollection(ArrayList::new));
            course.stream().filter(q -> passed(q, me)).forEach(q -> done.add(q.id));
            JsonObject o = new JsonObject();
            o.addProperty("completed_count", done.size()); o.addProperty("total_count", lessons.size() + course.size());
            o.add("completed_ids", gson.toJsonTree(done));
            o.addProperty("last_viewed_id", me.lastViewedLessons.getOrDefault(space.id,
                attempts.values().stream().filter(a -> a.memberId == me.id && course.stream().anyMatch(q -> q.id == a.quizId))
                .max(Comparator.comparingLong(a -> a.id)).map(a -> a.quizId).orElse(-1L)));
            return ok(o); });
        route("POST", "quizzes/(\\d+)/attempts", call -> {
            Member me = call.me(); Quiz quiz = quiz(call.pathId(1));
            if (!me.spaces.contains(quiz.spaceId)) throw new HttpError(403, "Only members of the course's space can take its quizzes");
            attempts.values().stream().filter(a -> a.memberId == me.id && a.quizId == quiz.id && a.status.equals("ongoing"))
                .forEach(a -> a.status = "force_canceled");
            Attempt a = new Attempt(); a.id = id(); a.quizId = quiz.id; a.memberId = me.id;
            attempts.put(a.id, a);
            return new Reply(201, attemptJson(a)); });
        route("GET", "quizzes/(\\d+)/attempts/(\\d+)", call -> ok(attemptJson(attempt(call, false))));
        route("POST", "quizzes/(\\d+)/attempts/(\\d+)/answers", call -> {
            Attempt a = attempt(call, true); Quiz quiz = quizzes.get(a.quizId);
            long question = Long.parseLong(call.requiredQ("question_id")), choice = Long.parseLong(call.requiredQ("choice_id"));
            long[] choices = quiz.choiceIds.get(question);
            if (choices == null) throw new HttpError(404, "No question " + question);
            if (java.util.Arrays.stream(choices).noneMatch(c -> c == choice)) throw new HttpError(422, "No choice " + choice + " in question " + question);
            a.answers.put(question, choice);
            return ok(attemptJson(a)); });
        route("POST", "quizzes/(\\d+)/attempts/(\\d+)/complete", call -> {
            Attempt a = attempt(call, true); Quiz quiz = quizzes.get(a.quizId);
            if (a.answers.size() < quiz.questions.size()) throw new HttpError(422, "Every question needs an answer");
            a.status = correctPercentage(a) >= quiz.passPercentage ? "passed" : "failed";
            return ok(attemptJson(a)); });
        // gifts, wallets, tax ids, MFA
        route("GET", "gifts", call -> {
            call.me();
            List<JsonObject> all = giftCatalog.entrySet().stream().map(e -> giftDefinitionJson(e.getKey())).collect(Collectors.toList());
            return ok(list(all, all.size(), false)); });
        route("GET", "me/wallets", call -> {
            Member me = call.me();
            List<JsonObject> all = wallets.getOrDefault(me.id, List.of()).stream().map(w -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", Long.parseLong(w[0])); o.addProperty("address", w[1]); o.addProperty("provider", w[2]);
                o.addProperty("provider_image_url", url() + "wallets/" + w[2] + ".png");
                return o; }).collect(Collectors.toList());
            return ok(list(all, all.size(), false)); });
        route("GET", "tax_ids/validation", call -> {
            call.me();
            String taxId = call.requiredQ("tax_id").replaceAll("[\\s.-]", "").toUpperCase(Locale.ROOT);
            JsonObject o = new JsonObject();
            o.addProperty("tax_id", taxId);
            // Two letters of a country, then 8 to 12 letters or digits, as VAT numbers are written.
            o.addProperty("valid", taxId.matches("[A-Z]{2}[0-9A-Z]{8,12}"));
            return ok(o); });
        route("DELETE", "networks/(\\d+)/mfa/authenticator", call -> {
            network(call.pathId(1)); Member me = call.me();
            if (me.mfaSecret == null) throw new HttpError(422, "No authenticator is set up");
            me.mfaSecret = null;
            return new Reply(204, null); });
        // feeds, polls, introductions, gifts, notifications
        route("GET", "spaces/(\\d+)/feed", this::spaceFeed);
        route("GET", "me/saved_posts", this::savedPostsFeed);
        route("GET", "spaces/(\\d+)/pinned_posts", this::pinnedFeed);
        route("POST", "posts/(\\d+)/poll_answers", this::answerPoll);
        route("GET", "networks/(\\d+)/about_me/questions", call -> {
            network(call.pathId(1)); call.me();
            JsonObject o = new JsonObject(); o.add("questions", gson.toJsonTree(aboutMeQuestions)); return ok(o); });
        route("POST", "networks/(\\d+)/about_me", this::generateAboutMe);
        route("GET", "members/(\\d+)/gift_transactions", this::giftTransactions);
        route("GET", "members/(\\d+)/gamification_summary", this::gamificationSummary);
        route("GET", "networks/(\\d+)/notifications", this::notifications);
        route("PUT", "notifications/(\\d+)/read", this::markNotificationRead);
        route("PUT", "networks/(\\d+)/notifications/read", this::markAllNotificationsRead);
        // settings
        route("GET", "me/space_notification_settings", call -> {
            Member me = call.me();
            List<JsonObject> all = me.spaces.stream().map(spaces::get).filter(sp -> !sp.network).map(sp -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(sp.id));
                o.addProperty("label", sp.name);
                o.addProperty("value", me.notificationSettings.getOrDefault(sp.id, true));
                return o;
            }).collect(Collectors.toList());
            return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20))); });
        route("DELETE", "spaces/(\\d+)/membership", this::leaveSpace);
        route("GET", "me/payments_summary", this::paymentsSummary);
        route("GET", "networks/(\\d+)/welcome_checklist", this::welcomeChecklist);
        // onboarding: screening answers and memberships of bundles
        route("POST", "networks/me/request_access_answers", call ->
            ok(answersJson(saveAnswers(call, requestAccessAnswers.computeIfAbsent(call.me().id, k -> new LinkedHashMap<>())))));
        route("POST", "bundles/(\\d+)/profile_question_answers", call -> {
            bundle(call.pathId(1));
            return ok(answersJson(saveAnswers(call, profileAnswers.computeIfAbsent(call.me().id, k -> new LinkedHashMap<>())))); });
        route("GET", "bundles/(\\d+)/membership_status", call -> {
            Member me = call.me(); Bundle bundle = bundle(call.pathId(1));
            return ok(membershipStatusJson(bundle, livePurchase(me, bundle.id), me)); });
        route("POST", "bundles/(\\d+)/membership_status", this::createMembershipStatus);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        Reply reply;
        try {
            Call call = new Call(exchange);
            String path = String.join("/", call.path);
            reply = null;
            boolean pathKnown = false;
            synchronized (lock) {
                requestLog.add(call.method + " " + exchange.getRequestURI());
                for (Object[] r : routes) {
                    Matcher m = ((Pattern) r[1]).matcher(path);
                    if (!m.matches()) continue;
                    pathKnown = true;
                    if (!r[0].equals(call.method)) continue;
                    call.match = m;
                    reply = ((Route) r[2]).answer(call);
                    break;
                }
            }
            if (reply == null) reply = error(pathKnown ? 405 : 404, "No route for " + call.method + " /" + path);
        } catch (HttpError e) {
            reply = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e));
        }
        byte[] bytes = reply.file != null ? reply.file : reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.file != null ? reply.fileType : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw)
    {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(k, v);
        }
        return map;
    }

    private static Reply ok(JsonElement body) { return new Reply(200, body); }

    private static Reply error(int status, String message)
    {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new Reply(status, o);
    }

    // ---- lookups -----------------------------------------------------------------------------

    private Space space(long id)
    {
        Space s = spaces.get(id);
        if (s == null) throw new HttpError(404, "No space " + id);
        return s;
    }

    private Space network(long id)
    {
        Space s = space(id);
        if (!s.network) throw new HttpError(404, "No network " + id);
        return s;
    }

    private Member member(long id)
    {
        Member m = members.get(id);
        if (m == null || m.deleted) throw new HttpError(404, "No member " + id);
        return m;
    }

    /** Whether [me] may move [post]: its author or a host. */
    private boolean canMove(Post post, Member me)
    {
        return post.authorId == me.id || isHost(me);
    }

    /**
     * The spaces a post can be moved to, page [page] of [per_page]: the spaces (not the network)
     * the user belongs to (a host: all of them) other than the post's own, whose name holds [q].
     */
    private Reply moveTargets(Call call)
    {
        Post post = post(call.pathId(1));
        Member me = call.me();
        if (!canMove(post, me)) throw new HttpError(403, "Only the author or a host can move this post");
        String q = Objects.requireNonNullElse(call.q("q"), "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> all = spaces.values().stream()
            .filter(s -> !s.network && s.id != post.spaceId && (isHost(me) || me.spaces.contains(s.id)))
            .filter(s -> q.isEmpty() || s.name.toLowerCase(Locale.ROOT).contains(q))
            .sorted(Comparator.comparing((Space s) -> s.name.toLowerCase(Locale.ROOT)))
            .map(s -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", s.id); o.addProperty("name", s.name); o.addProperty("type", "FlexSpace");
                o.addProperty("is_visible", true);
                return o; })
            .collect(Collectors.toList());
        int page = Math.max(1, call.intQ("page", 1));
        int perPage = Math.max(1, call.intQ("per_page", 20));
        int from = Math.min(all.size(), (page - 1) * perPage);
        int to = Math.min(all.size(), from + perPage);
        return ok(list(all.subList(from, to), all.size(), to < all.size()));
    }

    /** Moves a post to the space [space_id], one the user may move it to. */
    private Reply movePost(Call call)
    {
        Post post = post(call.pathId(1));
        Member me = call.me();
        if (!canMove(post, me)) throw new HttpError(403, "Only the author or a host can move this post");
        Space target = space(Long.parseLong(call.requiredQ("space_id")));
        if (target.network || !(isHost(me) || me.spaces.contains(target.id))) throw new HttpError(403, "The post can't be moved to space " + target.id);
        post.spaceId = target.id;
        return ok(postJson(post, me));
    }

    /**
     * The posts before and after a post in its series: the posted posts of its space in the
     * order they were made; an empty object on a side where there is none.
     */
    private Reply morePosts(Call call)
    {
        Post post = post(call.pathId(1));
        Member me = call.me();
        // A course's series is its lessons.
        List<Post> series = space(post.spaceId).course ? lessons(space(post.spaceId)) : posts.values().stream()
            .filter(p -> !p.deleted && p.spaceId == post.spaceId && "posted".equals(p.status))
            .sorted(Comparator.comparing((Post p) -> p.createdAt).thenComparingLong(p -> p.id))
            .collect(Collectors.toList());
        int index = series.indexOf(post);
        JsonObject o = new JsonObject();
        o.add("previous", index > 0 ? postJson(series.get(index - 1), me) : new JsonObject());
        o.add("next", index >= 0 && index + 1 < series.size() ? postJson(series.get(index + 1), me) : new JsonObject());
        return ok(o);
    }

    private Post post(long id)
    {
        Post p = posts.get(id);
        if (p == null || p.deleted) throw new HttpError(404, "No post " + id);
        return p;
    }

    private Event event(long id)
    {
        Event e = events.get(id);
        if (e == null || posts.get(e.postId).deleted) throw new HttpError(404, "No event " + id);
        return e;
    }

    private boolean isHost(Member m)
    {
        return m.role.equals("host") || m.role.equals("moderator");
    }

    // ---- JSON --------------------------------------------------------------------------------

    private JsonObject personJson(Member m)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("first_name", m.firstName);
        o.addProperty("last_name", m.lastName);
        o.addProperty("avatar_url", m.avatarAssetId > 0 ? assetUrl(assets.get(m.avatarAssetId)) : url() + "avatars/" + m.id + ".png");
        o.addProperty("mini_avatar_url", url() + "avatars/" + m.id + "-mini.png");
        o.addProperty("mini_bio", m.miniBio);
        return o;
    }

    private JsonObject liveSpaceJson(LiveRoom room, Member viewer)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", room.id);
        o.addProperty("name", room.name);
        o.addProperty("creator_id", room.creatorId);
        o.addProperty("online", room.onAir);
        o.addProperty("member_count", room.viewers.size() + 1);
        o.addProperty("host_count", 1);
        // Members of the space go straight in; others are asked to join it first.
        o.addProperty("is_member", viewer.spaces.contains(room.spaceId));
        JsonArray viewers = new JsonArray();
        room.viewers.forEach(id -> viewers.add(personJson(member(id))));
        o.add("viewers", viewers);
        JsonObject tag = new JsonObject();
        tag.addProperty("id", room.spaceId); tag.addProperty("name", space(room.spaceId).name); tag.addProperty("type", "FlexSpace");
        o.add("parent_tag", tag);
        return o;
    }

    /** Sets up the caller's place in live space [id]'s meeting: the host's (whose title names the room), or a viewer's (who joins it). */
    private Reply configureLiveSpace(Call call)
    {
        LiveRoom room = liveRooms.get(call.pathId(1));
        if (room == null) throw new HttpError(404, "No live space " + call.pathId(1));
        Member me = call.me();
        if (me.id != room.creatorId) room.viewers.add(me.id);
        else if (call.q("title") != null && !call.q("title").isBlank()) room.name = call.q("title");
        JsonObject attendee = new JsonObject();
        attendee.addProperty("attendee_id", "attendee-" + me.id);
        attendee.addProperty("external_user_id", String.valueOf(me.id));
        JsonObject o = new JsonObject();
        o.addProperty("meeting_name", room.name);
        o.addProperty("meeting_id", "meeting-" + room.id);
        o.addProperty("attendee_info", attendee.toString());
        o.addProperty("attendee_name", me.firstName + " " + me.lastName);
        o.addProperty("attendee_id", me.id);
        return ok(o);
    }

    private JsonObject memberJson(Member m)
    {
        return memberJson(m, null);
    }

    private JsonObject memberJson(Member m, Member viewer)
    {
        JsonObject o = personJson(m);
        o.addProperty("location", m.location);
        o.addProperty("is_current_user", viewer != null && viewer.id == m.id);
        o.add("personal_links", gson.toJsonTree(m.personalLinks));
        JsonObject features = new JsonObject();
        // A member who turned private chat off in her settings takes no private chats.
        boolean chatOn = !m.settings.has("private_chat_enabled") || m.settings.get("private_chat_enabled").getAsBoolean();
        features.addProperty("private_chat", chatOn && (viewer == null || !m.blacklisted.contains(viewer.id)));
        o.add("enabled_features", features);
        return o;
    }

    private JsonObject conversationJson(Conversation c)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        // A space's chat is named after the space and has the space's members.
        if (c.spaceId >= 0) o.addProperty("name", space(c.spaceId).name);
        List<Long> in = c.spaceId < 0 ? new ArrayList<>(c.members) : members.values().stream()
            .filter(m -> !m.deleted && !m.removed && m.spaces.contains(c.spaceId)).map(m -> m.id).collect(Collectors.toList());
        o.addProperty("member_count", in.size());
        JsonArray users = new JsonArray();
        in.forEach(id -> users.add(personJson(member(id))));
        o.add("users", users);
        return o;
    }

    private static JsonObject list(List<? extends JsonElement> page, int total, boolean hasMore)
    {
        JsonObject o = new JsonObject();
        JsonArray items = new JsonArray();
        page.forEach(items::add);
        o.add("items", items);
        o.addProperty("total_count", total);
        o.addProperty("has_more", hasMore);
        return o;
    }

    /** Page [page] (from 1) of [all], [perPage] a page. */
    private static <T extends JsonElement> JsonObject page(List<T> all, int page, int perPage)
    {
        if (page < 1 || perPage < 1) throw new HttpError(400, "page and per_page start at 1");
        int from = Math.min((page - 1) * perPage, all.size());
        int to = Math.min(from + perPage, all.size());
        return list(all.subList(from, to), all.size(), to < all.size());
    }

    // ---- routes: configuration and session ---------------------------------------------------

    private Reply configuration(Call call)
    {
        String base = url();
        JsonObject o = new JsonObject();
        String platform = Objects.requireNonNullElse(call.q("platform"), "unknown");
        o.addProperty("boot_message", "Welcome to " + spaces.get(networkId).name + " on " + platform);
        // The app is built for this server's one network.
        o.add("network", networkJson(spaces.get(networkId), null));
        o.addProperty("help_page_link", base + "help");
        o.addProperty("report_problem_link", base + "help/report");
        o.addProperty("privacy_policy_link", base + "legal/privacy");
        o.addProperty("terms_of_use_link", base + "legal/terms");
        o.addProperty("native_video_faq_link", base + "help/video");
        o.addProperty("subscription_apple_manage_link", base + "account/subscriptions");
        o.addProperty("max_personal_links", 5);
        o.addProperty("maximum_live_title_length", 80);
        o.addProperty("chat_separator_seconds", 300);
        o.addProperty("chat_set_gap_seconds", 60);
        o.addProperty("last_seen_feed_ids_cap", 200);
        o.addProperty("highlighted_hashtag_page_size", 10);
        o.addProperty("event_indicator_fetch_ttl_minutes", 15);
        o.addProperty("enable_bug_reporter", false);
        return ok(o);
    }

    private Reply signOut(Call call)
    {
        network(call.pathId(1));
        // A session still waiting for its second factor can be ended too.
        call.meWithPendingMfa();
        tokens.remove(call.authorization.substring(7).trim());
        return new Reply(204, null);
    }

    private Reply setRemoved(Call call, boolean removed)
    {
        Member me = call.me();
        if (me.removed == removed) throw new HttpError(422, removed ? "Not a member" : "Membership is active");
        me.removed = removed;
        JsonObject o = memberJson(me, me);
        o.addProperty("membership_active", !removed);
        return ok(o);
    }

    private Reply synchronizeSso(Call call)
    {
        Member me = call.me();
        me.ssoSynchronized = true;
        return ok(memberJson(me, me));
    }

    private Reply deleteAccount(Call call)
    {
        network(call.pathId(1));
        Member me = call.me();
        if (me.role.equals("host") && members.values().stream().filter(m -> !m.deleted && m.role.equals("host")).count() == 1) {
            throw new HttpError(422, "The last host cannot delete their account");
        }
        me.deleted = true;
        tokens.values().removeIf(id -> id == me.id);
        return new Reply(204, null);
    }

    private Reply eventLog(Call call)
    {
        JsonElement body;
        try {
            body = JsonParser.parseString(call.body);
        } catch (RuntimeException e) {
            throw new HttpError(400, "Body is not JSON");
        }
        if (!body.isJsonObject() || !body.getAsJsonObject().has("event")) throw new HttpError(422, "Missing event");
        eventLogs.add(body);
        JsonObject o = new JsonObject();
        o.addProperty("logged", eventLogs.size());
        return new Reply(201, o);
    }

    private Reply setupMfa(Call call)
    {
        network(call.pathId(1));
        Member me = call.meWithPendingMfa();
        String secret = call.requiredQ("secret");
        if (!totpMatches(secret, call.requiredQ("code"))) throw new HttpError(422, "The code does not match");
        me.mfaSecret = secret;
        pendingMfaTokens.remove(call.authorization.substring(7).trim());
        return ok(new JsonObject());
    }

    private Reply verifyMfa(Call call)
    {
        network(call.pathId(1));
        Member me = call.meWithPendingMfa();
        if (me.mfaSecret == null) throw new HttpError(422, "No authenticator is set up");
        if (!totpMatches(me.mfaSecret, call.requiredQ("code"))) throw new HttpError(401, "The code does not match");
        pendingMfaTokens.remove(call.authorization.substring(7).trim());
        return ok(new JsonObject());
    }

    /** RFC 6238 code (30 s steps, 6 digits, SHA-1) of a Base32 secret, one step either side allowed. */
    static boolean totpMatches(String base32Secret, String code)
    {
        byte[] key = base32(base32Secret);
        long step = Instant.now().getEpochSecond() / 30;
        for (long s = step - 1; s <= step + 1; s++) {
            if (totp(key, s).equals(code.trim())) return true;
        }
        return false;
    }

    static String totp(byte[] key, long step)
    {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] base32(String s)
    {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        String clean = s.replace("=", "").replace(" ", "").toUpperCase(Locale.ROOT);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char c : clean.toCharArray()) {
            int v = alphabet.indexOf(c);
            if (v < 0) throw new HttpError(422, "Secret is not Base32");
            buffer = (buffer << 5) | v; bits += 5;
            if (bits >= 8) { out.write((buffer >> (bits - 8)) & 0xff); bits -= 8; }
        }
        return out.toByteArray();
    }

    private Reply referralLink(Call call)
    {
        Space network = network(call.pathId(1));
        Member me = call.me();
        if (me.referralCode == null) me.referralCode = Long.toString(me.id * 7919 + network.id, 36);
        JsonObject o = new JsonObject();
        o.addProperty("referral_link", url() + "join/" + network.id + "?ref=" + me.referralCode);
        return ok(o);
    }

    private Reply invite(Call call)
    {
        Space network = network(call.pathId(1));
        JsonObject invite = invites.get(call.match.group(2));
        if (invite == null || invite.get("space_id").getAsLong() != network.id) throw new HttpError(404, "No such invite");
        return ok(invite);
    }

    private Reply embeddedLink(Call call)
    {
        call.me();
        // Each preview is kept under a new id, so a member can make it one of her personal links.
        JsonObject o = linkPreview(call.requiredQ("url"), Objects.requireNonNullElse(call.q("context"), "link"));
        long id = id(); o.addProperty("id", id); embeddedLinks.put(id, o);
        return ok(o);
    }

    /**
     * The type of a post's link: a link to one of the network's spaces ({network}/spaces/{id}) is a
     * "space", to its collection ({network}/collections/{id}) a "collection", to one of its posts
     * (posts/{id}, as the app's links name a post) a "post"; any other is a "link".
     */
    private String linkType(String link)
    {
        Matcher m = Pattern.compile("(?:.*/)?(?:" + networkId + "/(spaces|collections)|posts)/(\\d+)/?").matcher(link);
        if (!m.matches()) return "link";
        long id = Long.parseLong(m.group(2));
        Post post = posts.get(id);
        if (m.group(1) == null) return post != null && !post.deleted ? "post" : "link";
        if (m.group(1).equals("collections")) return id == networkId ? "collection" : "link";
        return "space";
    }

    /** The preview of link [raw] (EmbeddedLinkData) of type [linkType], made from its address; 422 when it is no link. */
    private static JsonObject linkPreview(String raw, String linkType)
    {
        URI uri;
        try {
            uri = URI.create(raw.contains("://") ? raw : "https://" + raw);
        } catch (IllegalArgumentException e) {
            throw new HttpError(422, "Not a link: " + raw);
        }
        if (uri.getHost() == null) throw new HttpError(422, "Not a link: " + raw);
        String host = uri.getHost().replaceFirst("^www\\.", "");
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("^/+|/+$", "");
        String last = path.isEmpty() ? host : path.substring(path.lastIndexOf('/') + 1).replace('-', ' ').replace('_', ' ');
        JsonObject o = new JsonObject();
        o.addProperty("url", uri.toString());
        o.addProperty("title", last.isEmpty() ? host : Character.toUpperCase(last.charAt(0)) + last.substring(1));
        o.addProperty("description", path.isEmpty() ? "Home page of " + host : "/" + path + " on " + host);
        o.addProperty("image_url", "");
        o.addProperty("site_name", host);
        o.addProperty("link_type", linkType);
        return o;
    }

    // ---- routes: posts and comments ----------------------------------------------------------

    private Reply deletePost(Call call)
    {
        Post post = post(call.pathId(1));
        Member me = call.me();
        if (post.authorId != me.id && !isHost(me)) throw new HttpError(403, "Only the author or a host can delete this post");
        // The other members who saw it hear that it is gone.
        Set<Long> saw = members.keySet().stream().filter(m -> m != me.id && canSee(post, m)).collect(Collectors.toSet());
        post.deleted = true;
        members.values().forEach(m -> m.savedPosts.remove(post.id));
        JsonObject o = new JsonObject();
        o.addProperty("post_id", post.id); o.addProperty("space_id", post.spaceId);
        realtime.send(networkChannel(networkId), POST_DELETED, o, saw::contains);
        return new Reply(204, null);
    }

    private Reply save(Call call, boolean saved)
    {
        Post post = post(call.pathId(1));
        Member me = call.me();
        boolean changed = saved ? me.savedPosts.add(post.id) : me.savedPosts.remove(post.id);
        if (!changed && !saved) throw new HttpError(404, "Post " + post.id + " is not saved");
        JsonObject o = new JsonObject();
        o.addProperty("post_id", post.id);
        o.addProperty("saved", saved);
        o.addProperty("saved_count", me.savedPosts.size());
        o.add("saved_post_ids", gson.toJsonTree(me.savedPosts));
        return ok(o);
    }

    private JsonObject commentJson(Comment c)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("post_id", c.postId);
        o.addProperty("parent_id", c.replyToId > 0 ? c.replyToId : -1);
        o.addProperty("reply_to_id", c.replyToId > 0 ? c.replyToId : -1);
        o.addProperty("text", c.text);
        o.addProperty("created_at", c.createdAt.toString());
        o.add("user", personJson(members.get(c.authorId)));
        o.addProperty("reply_count", comments.values().stream().filter(r -> !r.deleted && r.replyToId == c.id).count());
        if (c.assetId >= 0) o.addProperty("image_url", assetUrl(assets.get(c.assetId)));
        o.add("reactions", emojiReactions(c.reactions));
        return o;
    }

    private Reply comments(Call call)
    {
        Post post = post(call.pathId(1));
        Member me = call.me();
        long parent = call.q("reply_to_id") == null ? 0 : Long.parseLong(call.q("reply_to_id"));
        boolean ascending = !"desc".equals(call.q("order"));
        Comparator<Comment> order = Comparator.comparing((Comment c) -> c.createdAt).thenComparing(c -> c.id);
        List<Comment> all = comments.values().stream()
            .filter(c -> !c.deleted && c.postId == post.id && (parent > 0 ? c.replyToId == parent : c.replyToId <= 0))
            .filter(c -> !me.blacklisted.contains(c.authorId))
            .sorted(ascending ? order : order.reversed())
            .collect(Collectors.toList());
        // Cursors are comment ids: "after" starts behind that comment, "before" ends in front of it.
        String after = call.q("after"), before = call.q("before");
        int from = 0, to = all.size();
        for (int i = 0; i < all.size(); i++) {
            String id = Long.toString(all.get(i).id);
            if (id.equals(after)) from = i + 1;
            if (id.equals(before)) to = i;
        }
        List<JsonObject> items = all.subList(from, Math.max(from, to)).stream().map(this::commentJson).collect(Collectors.toList());
        int perPage = call.intQ("per_page", 20);
        boolean more = items.size() > perPage;
        return ok(list(more ? items.subList(0, perPage) : items, all.size(), more));
    }

    private Reply deleteComment(Call call)
    {
        Post post = post(call.pathId(1));
        Comment comment = comments.get(call.pathId(2));
        if (comment == null || comment.deleted || comment.postId != post.id) throw new HttpError(404, "No such comment");
        Member me = call.me();
        if (comment.authorId != me.id && post.authorId != me.id && !isHost(me)) throw new HttpError(403, "Not allowed");
        comment.deleted = true;
        comments.values().stream().filter(r -> r.replyToId == comment.id).forEach(r -> r.deleted = true);
        return new Reply(204, null);
    }

    private Reply react(Call call, String emoji, boolean add)
    {
        Space space = space(call.pathId(1));
        Post post = post(call.pathId(2));
        if (post.spaceId != space.id) throw new HttpError(404, "Post " + post.id + " is not in space " + space.id);
        Comment comment = comments.get(call.pathId(3));
        if (comment == null || comment.deleted || comment.postId != post.id) throw new HttpError(404, "No such comment");
        Member me = call.me();
        Set<Long> who = comment.reactions.computeIfAbsent(emoji, e -> new LinkedHashSet<>());
        if (add) who.add(me.id);
        else if (!who.remove(me.id)) throw new HttpError(404, "No " + emoji + " reaction to remove");
        return ok(commentJson(comment));
    }

    /**
     * Adds or removes the caller's [emoji] reaction to a post; answers the post as it is now. The
     * other members who can see it get its reactions on the realtime channel.
     */
    private Reply reactToPost(Call call, String emoji, boolean add)
    {
        Member me = call.me();
        Post post = visiblePost(call.pathId(1), me);
        if (emoji.isBlank()) throw new HttpError(422, "Missing emoji");
        Set<Long> who = post.reactions.computeIfAbsent(emoji, e -> new LinkedHashSet<>());
        if (add) who.add(me.id);
        else if (!who.remove(me.id)) throw new HttpError(404, "No " + emoji + " reaction to remove");
        if (who.isEmpty()) post.reactions.remove(emoji);
        pushReactions("Post", post.id, post.reactions, null, m -> m != me.id && canSee(post, m));
        return ok(postJson(post, me));
    }

    /**
     * One page of the places known in a network (its members' and its events' locations) whose
     * text contains the query, ignoring case; places starting with it come first, then by name.
     */
    private Reply locationSuggestions(Call call)
    {
        Space network = network(call.pathId(1));
        call.me();
        String query = Objects.requireNonNullElse(call.q("query"), "").trim().toLowerCase(Locale.ROOT);
        Set<String> places = new LinkedHashSet<>();
        members.values().stream().filter(m -> !m.deleted && !m.removed && m.spaces.contains(network.id))
            .map(m -> m.location).forEach(places::add);
        events.values().stream().map(e -> e.location).forEach(places::add);
        List<JsonObject> all = places.stream()
            .filter(l -> l != null && !l.isBlank() && l.toLowerCase(Locale.ROOT).contains(query))
            .sorted(Comparator.<String, Boolean>comparing(l -> !l.toLowerCase(Locale.ROOT).startsWith(query))
                .thenComparing(l -> l.toLowerCase(Locale.ROOT)))
            .map(l -> {
                JsonObject o = new JsonObject();
                o.addProperty("location", l);
                o.addProperty("data", "place:" + l.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
                return o;
            })
            .collect(Collectors.toList());
        int page = call.intQ("page", 1), perPage = call.intQ("per_page", 20);
        if (page < 1 || perPage < 1) throw new HttpError(400, "page and per_page start at 1");
        int from = Math.min((page - 1) * perPage, all.size());
        int to = Math.min(from + perPage, all.size());
        JsonArray locations = new JsonArray();
        all.subList(from, to).forEach(locations::add);
        JsonObject o = new JsonObject();
        o.add("locations", locations);
        o.addProperty("total_count", all.size());
        o.addProperty("has_more", to < all.size());
        return ok(o);
    }

    /** One page of (emoji, user) pairs of [reactions], only [emoji] when given. */
    private JsonObject reactionUsers(Call call, Map<String, Set<Long>> reactions, Member viewer)
    {
        String emoji = call.q("emoji");
        List<JsonObject> all = new ArrayList<>();
        reactions.forEach((e, who) -> {
            if (emoji != null && !emoji.isBlank() && !emoji.equals(e)) return;
            for (long id : who) {
                Member m = members.get(id);
                if (m == null || m.deleted || viewer.blacklisted.contains(id)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("emoji", e);
                JsonObject user = new JsonObject();
                user.addProperty("id", m.id);
                user.addProperty("first_name", m.firstName);
                user.addProperty("last_name", m.lastName);
                user.addProperty("avatar_url", url() + "avatars/" + m.id + ".png");
                o.add("user", user);
                all.add(o);
            }
        });
        return page(all, call.intQ("page", 1), call.intQ("per_page", 20));
    }

    private Reply postReactionUsers(Call call)
    {
        Space space = space(call.pathId(1));
        Post post = post(call.pathId(2));
        if (post.spaceId != space.id) throw new HttpError(404, "Post " + post.id + " is not in space " + space.id);
        return ok(reactionUsers(call, post.reactions, call.me()));
    }

    private Reply commentReactionUsers(Call call)
    {
        Post post = post(call.pathId(1));
        Comment comment = comments.get(call.pathId(2));
        if (comment == null || comment.deleted || comment.postId != post.id) throw new HttpError(404, "No such comment");
        return ok(reactionUsers(call, comment.reactions, call.me()));
    }

    private Reply messageReactionUsers(Call call)
    {
        Member me = call.me();
        Conversation conversation = readableConversation(call.pathId(1), me);
        Message message = conversation.messages.get(call.pathId(2));
        if (message == null) throw new HttpError(404, "No such message");
        return ok(reactionUsers(call, message.reactions, me));
    }

    // ---- routes: members ---------------------------------------------------------------------

    private List<Member> visibleMembers(Member viewer, Predicate<Member> filter)
    {
        return members.values().stream()
            .filter(m -> !m.deleted && !m.removed && !viewer.blacklisted.contains(m.id) && !m.blacklisted.contains(viewer.id))
            .filter(filter)
            .collect(Collectors.toList());
    }

    private Reply similarMembers(Call call)
    {
        Member me = call.me();
        Member of = member(call.pathId(1));
        // Ranked by shared spaces, then a shared location.
        List<JsonObject> all = visibleMembers(me, m -> m.id != of.id)
            .stream()
            .map(m -> Map.entry(m, m.spaces.stream().filter(of.spaces::contains).count() * 2 + (Objects.equals(m.location, of.location) ? 3 : 0)))
            .filter(e -> e.getValue() > 0)
            .sorted((a, b) -> Long.compare(b.getValue(), a.getValue()))
            .map(e -> memberJson(e.getKey(), me))
            .collect(Collectors.toList());
        return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    private Reply relate(Call call, Set<Long> set, boolean add)
    {
        Member me = call.me();
        Member other = member(call.pathId(1));
        if (other.id == me.id) throw new HttpError(422, "Not possible with yourself");
        boolean changed = add ? set.add(other.id) : set.remove(other.id);
        if (!changed) throw new HttpError(422, add ? "Already done" : "Nothing to undo");
        return ok(memberJson(other, me));
    }

    private Reply sendGift(Call call)
    {
        Member me = call.me();
        Member to = member(call.pathId(1));
        if (to.id == me.id) throw new HttpError(422, "Gifts go to other members");
        long giftId = Long.parseLong(call.requiredQ("gift_id"));
        if (!giftCatalog.containsKey(giftId)) throw new HttpError(404, "No gift " + giftId);
        Gift gift = new Gift();
        gift.id = id(); gift.giftId = giftId; gift.senderId = me.id; gift.receiverId = to.id;
        gift.context = call.q("context"); gift.message = Objects.requireNonNullElse(call.q("message"), "");
        gift.contextId = call.q("context_id") == null ? null : Long.parseLong(call.q("context_id"));
        gifts.add(gift);
        JsonObject o = new JsonObject();
        o.addProperty("id", gift.id);
        o.addProperty("gift_id", giftId);
        o.addProperty("receiver_id", to.id);
        o.addProperty("gifts_received", gifts.stream().filter(g -> g.receiverId == to.id).count());
        return new Reply(201, o);
    }

    private Reply spaceMembers(Call call)
    {
        Space space = space(call.pathId(1));
        Member me = call.me();
        String filter = Objects.requireNonNullElse(call.q("filter"), "");
        String query = Objects.requireNonNullElse(call.q("query"), "").toLowerCase(Locale.ROOT);
        String segment = call.q("segment_id");
        List<Member> matching = visibleMembers(me, m -> m.spaces.contains(space.id))
            .stream()
            .filter(m -> !filter.equals("hosts_moderators") || isHost(m))
            .filter(m -> query.isEmpty() || (m.firstName + " " + m.lastName).toLowerCase(Locale.ROOT).contains(query))
            .filter(m -> segment == null || m.customFields.entrySet().stream().anyMatch(a -> segmentId(a.getKey(), a.getValue()) == Long.parseLong(segment)))
            .collect(Collectors.toList());
        String after = call.q("after");
        if (after != null) {
            long afterId = Long.parseLong(after);
            matching = matching.stream().filter(m -> m.id > afterId).collect(Collectors.toList());
        }
        List<JsonObject> all = matching.stream().map(m -> memberJson(m, me)).collect(Collectors.toList());
        return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    private Reply membersBySegment(Call call)
    {
        Member me = call.me();
        long field = call.pathId(1);
        String mine = me.customFields.get(field);
        if (mine == null) throw new HttpError(404, "No answer to custom field " + field);
        List<JsonObject> all = visibleMembers(me, m -> m.id != me.id && mine.equals(m.customFields.get(field)))
            .stream().map(m -> memberJson(m, me)).collect(Collectors.toList());
        return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    private Reply membersNearYou(Call call)
    {
        Space space = space(call.pathId(1));
        Member me = call.me();
        List<JsonObject> all = visibleMembers(me, m -> m.id != me.id && m.spaces.contains(space.id) && Objects.equals(m.location, me.location))
            .stream().map(m -> memberJson(m, me)).collect(Collectors.toList());
        return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    /**
     * The segments the caller shares with other members of the space: one for each of the caller's
     * answers to a segment field (city, badge, dropdowns; not the text fields), holding the other
     * members with the same answer. A segment no one else is in is left out.
     */
    private Reply generatedSegments(Call call)
    {
        Space space = space(call.pathId(1));
        Member me = call.me();
        int membersPage = call.intQ("members_page", 1), membersPerPage = call.intQ("members_per_page", 25);
        List<JsonObject> segments = new ArrayList<>();
        for (Map.Entry<Long, String> answer : me.customFields.entrySet()) {
            if (answer.getKey() == LONG_TEXT_FIELD || answer.getKey() == SHORT_TEXT_FIELD) continue;
            List<JsonObject> ms = visibleMembers(me, m -> m.id != me.id && m.spaces.contains(space.id)
                    && answer.getValue().equalsIgnoreCase(m.customFields.get(answer.getKey())))
                .stream().map(m -> memberJson(m, me)).collect(Collectors.toList());
            if (ms.isEmpty()) continue;
            JsonObject s = new JsonObject();
            s.addProperty("id", segmentId(answer.getKey(), answer.getValue()));
            s.addProperty("title", customFieldTitles.get(answer.getKey()) + ": " + answer.getValue());
            s.add("members", page(ms, membersPage, membersPerPage).get("items"));
            segments.add(s);
        }
        return ok(page(segments, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    // ---- routes: spaces ----------------------------------------------------------------------

    private Reply notificationSetting(Call call)
    {
        Space space = space(call.pathId(1));
        Member me = call.me();
        if (!me.spaces.contains(space.id)) throw new HttpError(403, "Not a member of space " + space.id);
        boolean enabled = Boolean.parseBoolean(call.requiredQ("enabled"));
        me.notificationSettings.put(space.id, enabled);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(space.id));
        o.addProperty("label", space.name);
        o.addProperty("value", enabled);
        return ok(o);
    }

    private Reply inviteRequest(Call call)
    {
        Space space = space(call.pathId(1));
        Member me = call.me();
        if (me.spaces.contains(space.id)) throw new HttpError(422, "Already a member");
        if (!space.inviteRequests.add(me.id)) throw new HttpError(422, "Already requested");
        JsonObject o = new JsonObject();
        o.addProperty("space_id", space.id);
        o.addProperty("status", "pending");
        o.addProperty("pending_requests", space.inviteRequests.size());
        return new Reply(201, o);
    }

    // ---- routes: events ----------------------------------------------------------------------

    private JsonObject instanceJson(Event e, int index, Member viewer)
    {
        Instant start = e.firstStart.plus(e.intervalDays * index, ChronoUnit.DAYS);
        Map<Long, String> rsvps = e.rsvps.getOrDefault(index, Map.of());
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id * 1000 + index);
        o.addProperty("index", index);
        o.addProperty("starts_at", start.toString());
        o.addProperty("ends_at", start.plus(e.durationMinutes, ChronoUnit.MINUTES).toString());
        o.addProperty("has_next", index + 1 < e.instanceCount);
        o.addProperty("has_previous", index > 0);
        o.addProperty("rsvp_yes_count", rsvps.values().stream().filter("yes"::equals).count());
        o.addProperty("rsvp_no_count", rsvps.values().stream().filter("no"::equals).count());
        o.addProperty("rsvp_maybe_count", rsvps.values().stream().filter("maybe"::equals).count());
        o.addProperty("event_id", e.id);
        o.addProperty("title", e.title);
        o.addProperty("rsvp", rsvps.getOrDefault(viewer.id, "none"));
        return o;
    }

    private Reply eventInstances(Call call)
    {
        Space space = space(call.pathId(1));
        Member me = call.me();
        String filter = Objects.requireNonNullElse(call.q("filter"), "upcoming");
        if (!filter.equals("upcoming") && !filter.equals("past") && !filter.equals("all")) throw new HttpError(400, "Unknown filter " + filter);
        int afterIndex = call.intQ("after_index", -1);
        Instant now = Instant.now();
        List<JsonObject> all = new ArrayList<>();
        for (Event e : events.values()) {
            if (posts.get(e.postId).deleted) continue;
            if (!space.network && e.spaceId != space.id) continue;
            for (int i = 0; i < e.instanceCount; i++) {
                Instant end = e.firstStart.plus(e.intervalDays * i, ChronoUnit.DAYS).plus(e.durationMinutes, ChronoUnit.MINUTES);
                boolean upcoming = end.isAfter(now);
                if (e.cancelled.contains(i)) continue;
                if (filter.equals("all") || upcoming == filter.equals("upcoming")) all.add(instanceJson(e, i, me));
            }
        }
        all.sort(Comparator.comparing(o -> o.get("starts_at").getAsString()));
        int perPage = call.intQ("per_page", 20);
        // The cursor is the last row's occurrence index, which the events of a network share: the
        // list goes on after the first page that ended with one of that index.
        int from = 0;
        for (int p = perPage - 1; afterIndex >= 0 && from == 0 && p < all.size(); p += perPage) if (all.get(p).get("index").getAsInt() == afterIndex) from = p + 1;
        List<JsonObject> rest = afterIndex < 0 || from > 0 ? all.subList(from, all.size()) : all.stream().filter(o -> o.get("index").getAsInt() > afterIndex).collect(Collectors.toList());
        return ok(list(rest.subList(0, Math.min(perPage, rest.size())), rest.size(), rest.size() > perPage));
    }

    private Reply eventExport(Call call)
    {
        Event e = event(call.pathId(1));
        call.me();
        Instant now = Instant.now();
        int index = 0;
        while (index + 1 < e.instanceCount && e.firstStart.plus(e.intervalDays * index, ChronoUnit.DAYS)
            .plus(e.durationMinutes, ChronoUnit.MINUTES).isBefore(now)) index++;
        Instant start = e.firstStart.plus(e.intervalDays * index, ChronoUnit.DAYS);
        JsonObject o = new JsonObject();
        o.addProperty("title", e.title);
        o.addProperty("description", e.description);
        o.addProperty("location", e.location);
        o.addProperty("starts_at", start.toString());
        o.addProperty("ends_at", start.plus(e.durationMinutes, ChronoUnit.MINUTES).toString());
        o.addProperty("url", url() + "events/" + e.id);
        return ok(o);
    }

    /**
     * The event as an iCalendar file a calendar app can fetch (it sends no token): the occurrence
     * of the instance_index parameter, or every occurrence not deleted.
     */
    private Reply eventCalendar(Call call)
    {
        Event e = event(call.pathId(1));
        String asked = call.q("instance_index");
        Integer only = asked == null ? null : instanceIndex(e, Long.parseLong(asked));
        java.time.format.DateTimeFormatter utc = java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(java.time.ZoneOffset.UTC);
        StringBuilder ics = new StringBuilder("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//stubserver//EN\r\n");
        for (int i = 0; i < e.instanceCount; i++) {
            if (only != null ? i != only : e.cancelled.contains(i)) continue;
            Instant start = e.firstStart.plus(e.intervalDays * i, ChronoUnit.DAYS);
            ics.append("BEGIN:VEVENT\r\nUID:").append(e.id).append('-').append(i).append("@stubserver\r\n")
                .append("DTSTAMP:").append(utc.format(Instant.now())).append("\r\n")
                .append("DTSTART:").append(utc.format(start)).append("\r\n")
                .append("DTEND:").append(utc.format(start.plus(e.durationMinutes, ChronoUnit.MINUTES))).append("\r\n")
                .append("SUMMARY:").append(e.title).append("\r\nLOCATION:").append(e.location).append("\r\n")
                .append("URL:").append(url()).append("events/").append(e.id).append("\r\nEND:VEVENT\r\n");
        }
        Reply reply = new Reply(200, null);
        reply.file = ics.append("END:VCALENDAR\r\n").toString().getBytes(StandardCharsets.UTF_8);
        reply.fileType = "text/calendar; charset=utf-8";
        return reply;
    }

    private Reply eventPass(Call call)
    {
        Event e = event(call.pathId(1));
        int index = (int) call.pathId(2);
        if (index < 0 || index >= e.instanceCount) throw new HttpError(404, "No instance " + index);
        Member me = call.me();
        // Seeded RSVPs are empty, so the first pass request of a member RSVPs them "yes"; a "no"
        // answer keeps them out.
        String rsvp = e.rsvps.computeIfAbsent(index, k -> new LinkedHashMap<>()).computeIfAbsent(me.id, k -> "yes");
        if (!rsvp.equals("yes")) throw new HttpError(403, "A pass needs a yes RSVP");
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id * 1000 + index);
        o.addProperty("external_event_link", e.externalLink ? url() + "events/" + e.id + "/instances/" + index + "/join?member=" + me.id : "");
        return ok(o);
    }

    /** A signed url for the video asset: its address, good for an hour from now. */
    private Reply restrictedVideo(Call call)
    {
        call.me();
        JsonObject asset = assets.get(call.pathId(1));
        if (asset == null) throw new HttpError(404, "No asset " + call.pathId(1));
        String expires = Instant.now().plus(1, ChronoUnit.HOURS).toString();
        JsonObject o = new JsonObject();
        o.addProperty("url", assetUrl(asset) + "?expires=" + expires);
        o.addProperty("expires_at", expires);
        return ok(o);
    }

    // ---- routes: payments --------------------------------------------------------------------

    private Reply customer(Call call)
    {
        Member me = call.me();
        // No card is ever on file: payments here are always unpaid.
        JsonObject o = new JsonObject();
        JsonObject address = new JsonObject();
        address.addProperty("address_city", me.location);
        address.addProperty("address_state", "");
        address.addProperty("address_zip", "");
        address.addProperty("address_country", "");
        o.add("billing_address", address);
        o.add("purchases", gson.toJsonTree(purchases.values().stream().filter(p -> p.memberId == me.id)
            .map(p -> Map.of("id", p.id, "bundle_id", p.bundleId, "status", p.status)).collect(Collectors.toList())));
        return ok(o);
    }

    private Reply requestAccessQuestions(Call call)
    {
        call.me();
        List<JsonObject> all = new ArrayList<>();
        questions.forEach((id, text) -> {
            JsonObject q = new JsonObject();
            q.addProperty("id", id);
            q.addProperty("text", text);
            q.addProperty("required", id.equals("why"));
            all.add(q);
        });
        return ok(list(all, all.size(), false));
    }

    private Reply finalizeImported(Call call)
    {
        Member me = call.me();
        String expected = verificationCodes.get(me.id);
        String code = call.q("code");
        if (expected != null && !expected.equals(code)) throw new HttpError(422, "The verification code does not match");
        List<Long> pending = importedSubscriptions.getOrDefault(me.id, List.of());
        if (pending.isEmpty()) throw new HttpError(404, "No imported subscriptions to finalize");
        JsonArray created = new JsonArray();
        for (long bundleId : pending) {
            Purchase p = new Purchase();
            p.id = id(); p.bundleId = bundleId; p.memberId = me.id; p.status = "imported"; p.createdAt = Instant.now();
            p.planId = bundles.get(bundleId).plans.keySet().iterator().next();
            purchases.put(p.id, p);
            created.add(p.id);
        }
        importedSubscriptions.remove(me.id);
        verificationCodes.remove(me.id);
        JsonObject o = new JsonObject();
        o.add("purchase_ids", created);
        return ok(o);
    }

    private Reply cancelBundle(Call call)
    {
        Member me = call.me();
        long bundleId = call.pathId(1);
        if (!bundles.containsKey(bundleId)) throw new HttpError(404, "No bundle " + bundleId);
        Purchase purchase = purchases.values().stream()
            .filter(p -> p.memberId == me.id && p.bundleId == bundleId && !p.status.equals("canceled"))
            .findFirst().orElseThrow(() -> new HttpError(404, "Bundle " + bundleId + " is not purchased"));
        purchase.status = "canceled";
        return new Reply(204, null);
    }

    // ---- routes: session, networks, posts, events and bundles of the boot and session --------

    /** Network or space [n] as [viewer] sees it (null: anyone); a host or moderator holds the role in every space, as isHost. */
    private JsonObject networkJson(Space n, Member viewer)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("name", n.name);
        o.addProperty("type", "network");
        o.addProperty("privacy", n.gated ? "private" : "public");
        o.addProperty("is_host", viewer != null && viewer.role.equals("host"));
        o.addProperty("is_moderator", viewer != null && viewer.role.equals("moderator"));
        o.addProperty("is_member", viewer != null && !viewer.removed && viewer.spaces.contains(n.id));
        o.addProperty("slug", n.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
        o.addProperty("member_count", members.values().stream().filter(m -> !m.deleted && !m.removed && m.spaces.contains(n.id)).count());
        o.addProperty("badge_custom_field_id", BADGE_FIELD);
        // The ambassador (referral) program's levels, each reached after so many invited members joined.
        o.add("ambassador_levels", gson.toJsonTree(List.of(Map.of("id", 1, "name", "Newcomer", "minimum_referral", 0),
            Map.of("id", 2, "name", "Connector", "minimum_referral", 1))));
        // A space's bundle_count counts the bundles that include it (a flex space in one is paid);
        // has_bundles says whether the network sells any (NetworkData).
        o.addProperty("bundle_count", bundles.values().stream().filter(b -> b.spaceIds.contains(n.id)).count());
        o.addProperty("has_bundles", !bundles.isEmpty());
        // A public network is joined free (its sign-up, POST networks/{id}/users, makes a member
        // without a purchase); so is a gated one that no bundle includes: its bundles sell spaces
        // in it, not the way in (the app reads no free bundles as a network sold by plan).
        o.addProperty("has_visible_external_free_bundles", o.get("privacy").getAsString().equals("public")
            || bundles.values().stream().noneMatch(b -> b.spaceIds.contains(n.id))
            || bundles.values().stream().anyMatch(b -> b.plans.values().stream().anyMatch(p -> (Long) p[0] == 0)));
        o.addProperty("has_private_custom_fields", !privateFields.isEmpty());
        o.addProperty("sso_enabled", false);
        o.addProperty("multi_factor_authentication", mfaPolicy);
        o.addProperty("support_enabled", true);
        if (n.network) o.addProperty("external_terms_url", url() + "legal/community-terms");
        // The network's Zoom integration is its hosts' to manage (the app's "Manage Zoom").
        if (n.network && viewer != null && viewer.role.equals("host")) o.addProperty("manage_zoom_link", url() + "spaces/" + n.id + "/settings/integrations/zoom");
        o.addProperty("avatar_url", url() + "networks/" + n.id + "/avatar.png");
        o.addProperty("channel_name", networkChannel(n.id));
        o.addProperty("presence_channel_name", "presence-network-" + n.id);
        // Every space here has a feed, a member list and events; the network also its discovery
        // (its collections), a flex space its chat.
        // A course space has its table of contents too.
        List<String> features = new ArrayList<>(n.network ? List.of("FEED", "MEMBER_LIST", "EVENTS", "DISCOVERY") : List.of("FEED", "MEMBER_LIST", "EVENTS", "CHAT"));
        if (n.course) features.add("COURSE_CONTENT");
        o.add("features", gson.toJsonTree(features));
        // The feed's filter and sort menus: the post types and sorts spaceFeed narrows and orders by.
        o.add("post_types", feedMenu(FEED_POST_TYPES));
        o.add("feed_sorts", feedMenu(FEED_SORTS));
        o.addProperty("default_feed_sort_id", FEED_SORTS[0][0]);
        JsonObject flags = new JsonObject();
        transitionalFlags.forEach(f -> flags.addProperty(f, true));
        o.add("transitional_feature_flags", flags);
        JsonObject featureFlagsJson = new JsonObject();
        featureFlags.forEach(f -> featureFlagsJson.addProperty(f, true));
        o.add("feature_flags", featureFlagsJson);
        JsonArray links = new JsonArray();
        n.links.forEach((title, address) -> {
            JsonObject link = new JsonObject();
            link.addProperty("id", links.size() + 1);
            link.addProperty("title", title);
            link.addProperty("url", address);
            links.add(link);
        });
        o.add("space_links", links);
        return o;
    }

    private Reply networks(Call call)
    {
        String query = Objects.requireNonNullElse(call.q("query"), "").toLowerCase(Locale.ROOT);
        List<JsonObject> all = spaces.values().stream()
            .filter(s -> s.network && s.name.toLowerCase(Locale.ROOT).contains(query))
            .map(n -> networkJson(n, null)).collect(Collectors.toList());
        return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    private JsonObject userJson(Member me)
    {
        JsonObject o = personJson(me);
        o.addProperty("email", me.email);
        o.addProperty("location", me.location);
        o.add("personal_links", gson.toJsonTree(me.personalLinks));
        // The member's introduction ("about me"); without one its id is -1.
        JsonObject introduction = new JsonObject();
        introduction.addProperty("id", me.introduction.isEmpty() ? -1 : me.id);
        introduction.addProperty("text", me.introduction);
        o.add("introduction", introduction);
        JsonObject membership = new JsonObject();
        if (!me.removed) membership.addProperty("role", me.role);
        o.add("membership", membership);
        o.add("flex_space_ids", gson.toJsonTree(me.spaces.stream().filter(id -> !spaces.get(id).network).collect(Collectors.toList())));
        o.add("saved_post_ids", gson.toJsonTree(me.savedPosts));
        o.add("commented_post_ids", gson.toJsonTree(comments.values().stream()
            .filter(c -> !c.deleted && c.authorId == me.id).map(c -> c.postId).distinct().collect(Collectors.toList())));
        // The polls the member voted in, and each vote's choice (User.hasAnsweredPoll, UserPollData)
        JsonArray answeredPolls = new JsonArray(), pollAnswers = new JsonArray();
        posts.values().stream().filter(p -> !p.deleted && p.votes.containsKey(me.id)).forEach(p -> {
            JsonObject a = new JsonObject();
            a.addProperty("post_id", p.id);
            a.addProperty("choice_id", p.votes.get(me.id));
            answeredPolls.add(p.id);
            pollAnswers.add(a);
        });
        o.add("answered_poll_ids", answeredPolls);
        o.add("poll_answers", pollAnswers);
        List<Purchase> mine = purchases.values().stream().filter(p -> p.memberId == me.id).collect(Collectors.toList());
        // Unpaid purchases give no access: only paid or imported ones count as acquired.
        o.add("acquired_bundle_ids", gson.toJsonTree(mine.stream().filter(p -> p.status.equals("paid") || p.status.equals("imported"))
            .map(p -> p.bundleId).distinct().collect(Collectors.toList())));
        o.addProperty("has_purchases_or_subscriptions", !mine.isEmpty());
        o.addProperty("has_pending_bundles", mine.stream().anyMatch(p -> p.status.equals("unpaid")));
        // A paid subscription that the payment provider reports past due (setSubscriptionStatus).
        o.addProperty("has_past_due_subscription", mine.stream().anyMatch(p -> p.status.equals("paid") && p.subscriptionStatus.equals("past_due")));
        o.addProperty("has_pending_imported_subscriptions", !importedSubscriptions.getOrDefault(me.id, List.of()).isEmpty());
        o.addProperty("referral_count", members.values().stream().filter(m -> m.referredBy == me.id && !m.deleted).count());
        o.addProperty("unread_chat_count", conversations.values().stream()
            .filter(c -> c.members.contains(me.id) && !me.archivedConversations.contains(c.id))
            .mapToLong(c -> conversationJson(c, me).get("unread_count").getAsLong()).sum());
        o.addProperty("mfa_required", me.mfaSecret != null);
        o.addProperty("intercom_hash", supportChatHash(me.id));
        o.add("followed_member_ids", gson.toJsonTree(me.following));
        o.add("blacklisted_member_ids", gson.toJsonTree(me.blacklisted));
        o.add("muted_space_chat_ids", gson.toJsonTree(me.mutedSpaceChats));
        o.add("muted_conversation_ids", gson.toJsonTree(me.mutedConversations));
        o.add("muted_post_ids", gson.toJsonTree(me.mutedPosts));
        o.addProperty("has_muted_before", me.mutedBefore);
        // New: signed up in the last day. An invited member was referred by the inviter.
        o.addProperty("is_new_user", me.joinedAt != null && me.joinedAt.isAfter(Instant.now().minus(1, ChronoUnit.DAYS)));
        if (me.referredBy >= 0 && !members.get(me.referredBy).deleted) o.add("referred_by", memberJson(members.get(me.referredBy), me));
        JsonArray switches = new JsonArray();
        NOTIFICATION_SWITCHES.forEach((key, title) -> {
            JsonObject setting = new JsonObject();
            setting.addProperty("id", key);
            setting.addProperty("title", title);
            setting.addProperty("enabled", me.notificationSwitches.getOrDefault(key, true));
            switches.add(setting);
        });
        o.add("notification_settings", switches);
        for (String key : me.settings.keySet()) o.add(key, me.settings.get(key));
        return o;
    }

    /** Per-server key signing user ids for the support chat's identity check. */
    private final byte[] supportChatKey = new byte[32];
    {
        random.nextBytes(supportChatKey);
    }

    /** HMAC-SHA256 of the user id, hex, as the support chat expects to verify a user. */
    private String supportChatHash(long userId)
    {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(supportChatKey, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(Long.toString(userId).getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply join(Call call)
    {
        Space space = space(call.pathId(1));
        Member me = call.me();
        if (me.spaces.contains(space.id)) throw new HttpError(422, "Already a member of " + space.name);
        if (space.gated) throw new HttpError(403, space.name + " is access gated: ask for access");
        me.spaces.add(space.id);
        space.inviteRequests.remove(me.id);
        return ok(userJson(me));
    }

    /** A post the viewer may see: drafts only to their author. */
    private Post visiblePost(long id, Member viewer)
    {
        Post p = post(id);
        if (p.status.equals("draft") && p.authorId != viewer.id) throw new HttpError(404, "No post " + id);
        return p;
    }

    private JsonObject postJson(Post p, Member viewer)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("type", postType(p));
        o.addProperty("status", p.status);
        o.addProperty("title", p.title);
        o.addProperty("text", withHashtagLinks(p));
        // "link" is the post's web address, as the app reads its web links (DeepLinkManager): the
        // network's id, then posts/{id}. The link its author attached is its "embedded_link".
        o.addProperty("link", url() + networkId + "/posts/" + p.id);
        if (!p.link.isEmpty()) o.add("embedded_link", linkPreview(p.link, linkType(p.link)));
        if (p.assetId >= 0 && assets.containsKey(p.assetId)) {
            o.addProperty("main_image_id", p.assetId);
            o.addProperty("main_image_url", assetUrl(assets.get(p.assetId)));
        }
        // A video is played by its id; its picture is its thumbnail.
        if (p.assetId >= 0 && assets.containsKey(p.assetId) && assets.get(p.assetId).has("thumbnail_id")) {
            JsonObject v = assets.get(p.assetId);
            o.addProperty("is_video", true); o.addProperty("main_video_external_asset_id", p.assetId);
            o.add("main_image_id", v.get("thumbnail_id")); o.add("main_image_url", v.get("thumbnail_url"));
            o.addProperty("captions_enabled", p.captionsEnabled);
        }
        o.addProperty("notify_all", p.notifyAll);
        headerVideo(o, p.headerImageId, p.headerVideoId);
        o.addProperty("created_at", p.createdAt.toString());
        o.addProperty("space_id", p.spaceId);
        // The app reads a post's space as its first tag of a space type (Tag.TYPE_NETWORK, TYPE_FLEX_SPACE)
        JsonObject spaceTag = new JsonObject();
        spaceTag.addProperty("id", p.spaceId); spaceTag.addProperty("name", space(p.spaceId).name);
        spaceTag.addProperty("type", space(p.spaceId).network ? "Network" : "FlexSpace");
        // A space here is public (anyone may join it) unless a test gated it (one asks for access).
        spaceTag.addProperty("privacy", space(p.spaceId).gated ? "private" : "public");
        spaceTag.addProperty("is_joinable", true);
        spaceTag.addProperty("is_access_gated", space(p.spaceId).gated);
        JsonArray tags = new JsonArray(); tags.add(spaceTag);
        o.add("tags", tags);
        o.add("creator", memberJson(members.get(p.authorId), viewer));
        List<Comment> live = comments.values().stream().filter(c -> !c.deleted && c.postId == p.id).collect(Collectors.toList());
        o.addProperty("comment_count", live.size());
        o.addProperty("root_comment_count", live.stream().filter(c -> c.replyToId <= 0).count());
        o.add("reactions", emojiReactions(p.reactions));
        if (p.pollType != null) {
            o.add("choices", choicesJson(p));
            o.addProperty("poll_type", p.pollType);
            o.addProperty("are_answers_public", p.answersPublic);
            String mine = viewer == null ? null : p.votes.get(viewer.id);
            if (mine != null) o.add("answer", answerJson(p, viewer.id));
        }
        return o;
    }

    private Reply postToDraft(Call call)
    {
        Member me = call.me();
        Post post = visiblePost(call.pathId(1), me);
        if (post.authorId != me.id && !isHost(me)) throw new HttpError(403, "Only the author or a host can unpublish this post");
        if (post.status.equals("draft")) throw new HttpError(422, "Already a draft");
        post.status = "draft";
        return ok(postJson(post, me));
    }

    /** Reactions by base emoji, each with its variants' counts and its total (EmojiReactionData). */
    private static JsonArray emojiReactions(Map<String, Set<Long>> byEmoji)
    {
        JsonArray reactions = new JsonArray();
        byEmoji.forEach((emoji, who) -> {
            if (who.isEmpty()) return;
            JsonObject r = new JsonObject();
            r.addProperty("base_emoji", emoji);
            JsonObject variants = new JsonObject();
            variants.addProperty(emoji, who.size());
            r.add("emojis", variants);
            r.addProperty("count", who.size());
            reactions.add(r);
        });
        return reactions;
    }

    private List<JsonObject> myReactions(Member me, Map<String, Set<Long>> reactions, long targetId, String targetType)
    {
        List<JsonObject> mine = new ArrayList<>();
        reactions.forEach((emoji, who) -> {
            if (!who.contains(me.id)) return;
            JsonObject r = new JsonObject();
            r.addProperty("base_emoji", emoji);
            r.addProperty("user_id", Long.toString(me.id));
            r.addProperty("targetable_id", targetId);
            r.addProperty("targetable_type", targetType);
            mine.add(r);
        });
        return mine;
    }

    private int instanceIndex(Event e, long index)
    {
        if (index < 0 || index >= e.instanceCount || e.cancelled.contains((int) index)) throw new HttpError(404, "No instance " + index + " of event " + e.id);
        return (int) index;
    }

    /** The event's next occurrence, the first not begun yet, that members can answer (its last one when all began). */
    private int upcomingIndex(Event e)
    {
        int last = 0;
        for (int i = 0; i < e.instanceCount; i++) {
            if (e.cancelled.contains(i)) continue;
            last = i;
            if (e.firstStart.plus(e.intervalDays * i, ChronoUnit.DAYS).isAfter(Instant.now())) return i;
        }
        return last;
    }

    /** Deletes one occurrence of an event; the event's post goes once no occurrence is left. */
    private Reply deleteEventInstance(Call call)
    {
        Event e = event(call.pathId(1));
        int index = instanceIndex(e, call.pathId(2));
        Member me = call.me();
        if (posts.get(e.postId).authorId != me.id && !isHost(me)) throw new HttpError(403, "Only the author or a host can delete this event");
        e.cancelled.add(index);
        e.rsvps.remove(index);
        if (e.cancelled.size() >= e.instanceCount) posts.get(e.postId).deleted = true;
        return new Reply(204, null);
    }

    /** Puts the header of an event or a post into [o]: its picture and the video it plays (none when [videoId] is -1). */
    private void headerVideo(JsonObject o, long imageId, long videoId)
    {
        if (videoId < 0) return;
        o.addProperty("header_image_url", assetUrl(assets.get(imageId)));
        JsonObject video = new JsonObject();
        video.addProperty("id", videoId); video.addProperty("url", assetUrl(assets.get(videoId)));
        video.addProperty("external_asset_id", videoId);
        video.addProperty("thumbnail_url", assetUrl(assets.get(imageId)));
        o.add("header_video", video);
    }

    /** The event's post with occurrence [index] as its current one. */
    private JsonObject eventJson(Event e, int index, Member viewer)
    {
        JsonObject o = postJson(posts.get(e.postId), viewer);
        o.addProperty("text", e.description);
        o.addProperty("location", e.location);
        o.addProperty("rsvp_enabled", true);
        if (!e.street.isEmpty()) { o.addProperty("event_type", "local"); o.addProperty("street", e.street); o.addProperty("time_zone", "UTC"); }
        o.addProperty("has_external_event_link", e.externalLink);
        headerVideo(o, e.headerImageId, e.headerVideoId);
        o.addProperty("is_recurring", e.instanceCount > 1);
        // The series' wording ("Every Wednesday") for each band of viewers' UTC offsets, in whole
        // hours, over which its occurrences fall on one weekday.
        JsonArray rules = new JsonArray();
        for (int h = -12; e.instanceCount > 1 && h <= 14; h++) {
            String text = e.intervalDays != 7 ? "Every " + e.intervalDays + " days"
                : "Every " + e.firstStart.atOffset(java.time.ZoneOffset.ofHours(h)).getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH);
            JsonObject last = rules.isEmpty() ? null : rules.get(rules.size() - 1).getAsJsonObject();
            if (last != null && last.get("text").getAsString().equals(text)) { last.addProperty("max", h); continue; }
            JsonObject rule = new JsonObject();
            rule.addProperty("min", h); rule.addProperty("max", h); rule.addProperty("text", text);
            rules.add(rule);
        }
        o.add("recurrence_rule_texts", rules);
        // The app puts the event's id in place of {id} (and adds the instance index of a series).
        o.addProperty("calendar_link", url() + "events/{id}/calendar.ics");
        o.add("event_instance", instanceJson(e, index, viewer));
        // The occurrences after this one, at most three (the event's screen has three rows for them; a guess).
        JsonArray upcoming = new JsonArray();
        for (int i = index + 1; i < e.instanceCount && upcoming.size() < 3; i++) if (!e.cancelled.contains(i)) upcoming.add(instanceJson(e, i, viewer));
        o.add("upcoming_event_instances", upcoming);
        return o;
    }

    private Reply memberEventInstances(Call call)
    {
        network(call.pathId(1));
        Member viewer = call.me();
        Member of = member(call.pathId(2));
        Instant now = Instant.now();
        // Each event the member said yes to, at its next occurrence they go to, soonest first.
        List<JsonObject> all = new ArrayList<>();
        for (Event e : events.values()) {
            if (posts.get(e.postId).deleted) continue;
            for (int i = 0; i < e.instanceCount; i++) {
                Instant end = e.firstStart.plus(e.intervalDays * i, ChronoUnit.DAYS).plus(e.durationMinutes, ChronoUnit.MINUTES);
                if (!e.cancelled.contains(i) && end.isAfter(now) && "yes".equals(e.rsvps.getOrDefault(i, Map.of()).get(of.id))) {
                    // An instance item: the occurrence, with its event's id, title and the event.
                    JsonObject instance = instanceJson(e, i, viewer);
                    instance.addProperty("event_id", e.postId);
                    instance.addProperty("title", e.title);
                    instance.add("event", eventJson(e, i, viewer));
                    all.add(instance);
                    break;
                }
            }
        }
        all.sort(Comparator.comparing(o -> o.get("starts_at").getAsString()));
        // The cursor is the instance index of the last item of the previous page.
        String after = call.q("after");
        int from = 0;
        if (after != null) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).get("index").getAsString().equals(after)) { from = i + 1; break; }
            }
        }
        int perPage = call.intQ("per_page", 20);
        List<JsonObject> rest = all.subList(from, all.size());
        return ok(list(rest.subList(0, Math.min(perPage, rest.size())), all.size(), rest.size() > perPage));
    }

    private long plan(Bundle bundle, long planId)
    {
        if (!bundle.plans.containsKey(planId)) throw new HttpError(422, "Plan " + planId + " is not a plan of bundle " + bundle.id);
        return planId;
    }

    private Purchase activePurchase(Member me, long bundleId)
    {
        if (!bundles.containsKey(bundleId)) throw new HttpError(404, "No bundle " + bundleId);
        return purchases.values().stream()
            .filter(p -> p.memberId == me.id && p.bundleId == bundleId && !p.status.equals("canceled"))
            .findFirst().orElseThrow(() -> new HttpError(404, "Bundle " + bundleId + " is not purchased"));
    }

    private JsonObject purchaseJson(Purchase p)
    {
        Object[] plan = bundles.get(p.bundleId).plans.get(p.planId);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("bundle_id", p.bundleId);
        o.addProperty("status", p.status);
        o.addProperty("payment_provider", "none");
        JsonObject planJson = new JsonObject();
        planJson.addProperty("id", p.planId);
        planJson.addProperty("name", bundles.get(p.bundleId).name + " (" + plan[1] + ")");
        planJson.addProperty("currency", "usd");
        planJson.addProperty("interval", (String) plan[1]);
        planJson.addProperty("amount", (Long) plan[0]);
        o.add("plan", planJson);
        return o;
    }

    private Reply buyBundle(Call call)
    {
        Member me = call.me();
        Bundle bundle = bundles.get(call.pathId(1));
        if (bundle == null) throw new HttpError(404, "No bundle " + call.pathId(1));
        long planId = plan(bundle, Long.parseLong(call.requiredQ("plan_id")));
        // A membership started on this plan (POST membership_status, unpaid) is paid for here; any other live one can't be bought again.
        Purchase live = livePurchase(me, bundle.id);
        if (live != null && !(live.status.equals("unpaid") && live.planId == planId)) {
            throw new HttpError(422, "Bundle " + bundle.id + " is already purchased");
        }
        // No payment can go through here: the purchase is made and stays unpaid, answered as the
        // app reads a payment that did not go through (402, PAYMENT_REQUIRED with its message).
        Purchase p = new Purchase();
        p.id = id(); p.bundleId = bundle.id; p.planId = planId; p.memberId = me.id; p.status = "unpaid"; p.createdAt = Instant.now();
        if (live == null) purchases.put(p.id, p);
        return error(402, "Payment required: your purchase of " + bundle.name + " is unpaid");
    }

    private Bundle bundle(long id)
    {
        Bundle b = bundles.get(id);
        if (b == null) throw new HttpError(404, "No bundle " + id);
        return b;
    }

    /** The spaces of [network]'s one collection in its order: as a host reordered them, the others after as made. */
    private List<Space> collectionSpaces(Space network)
    {
        List<Space> all = spaces.values().stream().filter(sp -> isInNetwork(sp, network)).collect(Collectors.toCollection(ArrayList::new));
        all.sort(Comparator.comparingInt(sp -> network.collectionOrder.contains(sp.id) ? network.collectionOrder.indexOf(sp.id) : Integer.MAX_VALUE));
        return all;
    }

    /** Spaces of this server all belong to its one network, which owns every other space. */
    private boolean isInNetwork(Space space, Space network)
    {
        return network.network && !space.network;
    }

    /** [b] as [viewer] sees it: plans and products as lists, and whether the viewer may buy it. */
    private JsonObject bundleJson(Bundle b, Member viewer)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("name", b.name);
        boolean paid = b.plans.values().stream().anyMatch(p -> (Long) p[0] > 0);
        o.addProperty("pricing_type", paid ? "paid" : "nonpaid");
        o.addProperty("bundle_type", b.spaceIds.size() > 1 ? "internal_multiple" : "internal_single");
        List<JsonObject> plans = b.plans.entrySet().stream().map(e -> {
            JsonObject plan = new JsonObject();
            plan.addProperty("id", e.getKey());
            plan.addProperty("name", b.name + " (" + e.getValue()[1] + ")");
            plan.addProperty("currency", "usd");
            plan.addProperty("interval", (String) e.getValue()[1]);
            plan.addProperty("amount", (Long) e.getValue()[0]);
            return plan;
        }).collect(Collectors.toList());
        o.add("plans", list(plans, plans.size(), false));
        List<JsonObject> products = b.spaceIds.stream().map(spaces::get).map(s -> {
            JsonObject space = new JsonObject();
            space.addProperty("id", s.id);
            space.addProperty("name", s.name);
            space.addProperty("type", "flex_space");
            space.addProperty("is_member", viewer.spaces.contains(s.id));
            JsonObject item = new JsonObject();
            item.addProperty("id", "space-" + s.id);
            item.add("flex_space", space);
            return item;
        }).collect(Collectors.toList());
        o.add("products", list(products, products.size(), false));
        // One live purchase per member and bundle: a member who holds one (even unpaid) can't buy again.
        o.addProperty("can_buy", purchases.values().stream()
            .noneMatch(p -> p.memberId == viewer.id && p.bundleId == b.id && !p.status.equals("canceled")));
        return o;
    }

    /** Ids in a comma-separated query parameter; empty when it is absent. */
    private static Set<Long> idsQ(Call call, String name)
    {
        Set<Long> ids = new LinkedHashSet<>();
        String v = call.q(name);
        if (v == null || v.isBlank()) return ids;
        for (String part : v.split(",")) {
            try {
                ids.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Bad " + name + ": " + v);
            }
        }
        return ids;
    }

    /** The bundles of a network (some space of theirs is in it), less excluded_bundle_ids. Every bundle here is gateless. */
    private Reply networkBundles(Call call)
    {
        Member me = call.me();
        Space network = network(call.pathId(1));
        Set<Long> excluded = idsQ(call, "excluded_bundle_ids");
        List<JsonObject> all = bundles.values().stream()
            .filter(b -> !excluded.contains(b.id))
            .filter(b -> b.spaceIds.stream().map(spaces::get).anyMatch(s -> s != null && (s.id == network.id || isInNetwork(s, network))))
            .map(b -> bundleJson(b, me))
            .collect(Collectors.toList());
        return ok(list(all, all.size(), false));
    }

    /** The bundles that give access to any of space_ids (all bundles when none is given). */
    private Reply spaceBundles(Call call)
    {
        Member me = call.me();
        Set<Long> spaceIds = idsQ(call, "space_ids");
        List<JsonObject> all = bundles.values().stream()
            .filter(b -> spaceIds.isEmpty() || b.spaceIds.stream().anyMatch(spaceIds::contains))
            .map(b -> bundleJson(b, me))
            .collect(Collectors.toList());
        return ok(list(all, all.size(), false));
    }

    private Reply bundleProducts(Call call)
    {
        call.me();
        Bundle bundle = bundles.get(call.pathId(1));
        if (bundle == null) throw new HttpError(404, "No bundle " + call.pathId(1));
        List<JsonObject> all = bundle.spaceIds.stream().map(spaces::get).map(s -> {
            JsonObject space = new JsonObject();
            space.addProperty("id", s.id);
            space.addProperty("name", s.name);
            space.addProperty("type", "flex_space");
            JsonObject o = new JsonObject();
            o.addProperty("id", "space-" + s.id);
            o.add("flex_space", space);
            return o;
        }).collect(Collectors.toList());
        return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    // ---- routes: sign-in, sign-up and network creation ---------------------------------------

    private static String str(JsonObject o, String key)
    {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** The external credential of [body], as "provider:credential", or null. */
    private static String externalCredential(JsonObject body)
    {
        for (String provider : List.of("google", "facebook", "linkedin")) {
            String key = provider.equals("linkedin") ? "linkedin_access_token" : provider + "_credential";
            String value = str(body, key);
            if (!value.isEmpty()) return provider + ":" + value;
        }
        return null;
    }

    private JsonObject tokenJson(Member m)
    {
        String token = newToken();
        tokens.put(token, m.id);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        // With an authenticator set up, or with none where the network requires one, the token only
        // lets the app finish the second factor; without one the answer carries a new key to set up.
        boolean setup = m.mfaSecret == null && mfaPolicy.equals("required");
        o.addProperty("mfa_required", m.mfaSecret != null || setup);
        if (m.mfaSecret != null || setup) pendingMfaTokens.add(token);
        if (setup) {
            StringBuilder secret = new StringBuilder();
            for (int i = 0; i < 16; i++) secret.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(random.nextInt(32)));
            JsonObject totp = new JsonObject();
            totp.addProperty("secret", secret.toString());
            totp.addProperty("uri", "otpauth://totp/Syrino:" + m.email + "?secret=" + secret + "&issuer=Syrino");
            o.add("mfa_totp_setup", totp);
        }
        return o;
    }

    /** A new member of [network] from the sign-up fields of [body]. */
    private Member newMember(Space network, JsonObject body, String role)
    {
        String email = str(body, "email").toLowerCase(Locale.ROOT);
        String external = externalCredential(body);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new HttpError(422, "A valid email is required");
        if (members.values().stream().anyMatch(m -> !m.deleted && m.email.equals(email))) throw new HttpError(422, "This email is already in use");
        String password = str(body, "password");
        if (external == null && password.length() < 8) throw new HttpError(422, "The password needs at least 8 characters");
        String invite = str(body, "invite_token");
        if (!invite.isEmpty() && !invites.containsKey(invite)) throw new HttpError(404, "No invite " + invite);
        Member m = new Member();
        m.id = id(); m.firstName = str(body, "first_name"); m.lastName = str(body, "last_name");
        if (m.firstName.isEmpty()) m.firstName = email.substring(0, email.indexOf('@'));
        m.email = email; m.password = external == null ? password : null; m.externalCredential = external;
        m.location = ""; m.role = role; m.spaces.add(network.id);
        m.joinedAt = Instant.now();
        if (!invite.isEmpty()) m.referredBy = invites.get(invite).get("inviter_id").getAsLong();
        members.put(m.id, m);
        if (!invite.isEmpty()) invites.remove(invite);
        return m;
    }

    private Reply userAccessToken(Call call)
    {
        Space network = network(call.pathId(1));
        JsonObject body = call.json();
        String external = externalCredential(body);
        String mobileToken = str(body, "mobile_user_access_token");
        Member m;
        if (!mobileToken.isEmpty()) {
            // A one-time token handed over from another device or the web.
            Long id = tokens.remove(mobileToken);
            m = id == null ? null : members.get(id);
            if (m == null || m.deleted) throw new HttpError(401, "The access token is not valid");
        } else if (external != null) {
            m = members.values().stream().filter(x -> !x.deleted && external.equals(x.externalCredential)).findFirst().orElse(null);
            if (m == null) {
                if (!body.has("sign_up") || !body.get("sign_up").getAsBoolean()) throw new HttpError(404, "No account for these credentials");
                m = newMember(network, body, "member");
            }
        } else {
            String email = str(body, "email").toLowerCase(Locale.ROOT);
            m = members.values().stream().filter(x -> !x.deleted && x.email.equals(email)).findFirst().orElse(null);
            if (m == null || m.password == null || !m.password.equals(str(body, "password"))) throw new HttpError(401, "Wrong email or password");
        }
        if (!m.spaces.contains(network.id)) {
            if (!body.has("direct_join") || !body.get("direct_join").getAsBoolean()) throw new HttpError(403, "Not a member of " + network.name);
            m.spaces.add(network.id);
        }
        return new Reply(201, tokenJson(m));
    }

    private Reply createNetwork(Call call)
    {
        JsonObject body = call.json();
        JsonObject networkBody = body.has("network") && body.get("network").isJsonObject() ? body.getAsJsonObject("network") : new JsonObject();
        JsonObject userBody = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : body;
        String name = str(networkBody, "name");
        if (name.isEmpty()) throw new HttpError(422, "The network needs a name");
        if (spaces.values().stream().anyMatch(x -> x.network && x.name.equalsIgnoreCase(name))) throw new HttpError(422, "The name is taken");
        Space network = space(name, true);
        Member host;
        try {
            host = newMember(network, userBody, "host");
        } catch (HttpError e) {
            spaces.remove(network.id);
            throw e;
        }
        JsonObject user = userJson(host);
        user.addProperty("new_user_token", tokenJson(host).get("token").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("network_id", network.id);
        o.addProperty("subdomain", networkJson(network, host).get("slug").getAsString());
        o.add("user", user);
        o.add("community", networkJson(network, host));
        return new Reply(201, o);
    }

    // ---- routes: RSVPs and hashtags ----------------------------------------------------------

    private Reply rsvp(Call call)
    {
        Event e = event(call.pathId(1));
        int index = instanceIndex(e, call.pathId(2));
        Member me = call.me();
        if (!me.spaces.contains(e.spaceId) && !isHost(me)) throw new HttpError(403, "Only members of the event's space can answer");
        String response = call.requiredQ("response");
        if (!List.of("yes", "no", "maybe", "none").contains(response)) throw new HttpError(422, "Unknown response " + response);
        boolean all = Boolean.parseBoolean(call.q("all_instances"));
        for (int i = index; i < (all ? e.instanceCount : index + 1); i++) {
            Map<Long, String> answers = e.rsvps.computeIfAbsent(i, k -> new LinkedHashMap<>());
            if (response.equals("none")) answers.remove(me.id); else answers.put(me.id, response);
        }
        return ok(instanceJson(e, index, me));
    }

    /**
     * The event's author, a host or a moderator writes (a form: message, rsvp_responses[], and
     * instance_index, else every occurrence) to the space's members whose answer to an occurrence is
     * one of those ("none": no answer); each member is reached once.
     */
    private Reply messageAttendees(Call call)
    {
        Event e = event(call.pathId(1));
        Member me = call.me();
        if (posts.get(e.postId).authorId != me.id && !isHost(me)) throw new HttpError(403, "Only the event's host can message its attendees");
        Set<String> responses = new LinkedHashSet<>();
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : call.body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String k = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), v = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (k.equals("rsvp_responses[]")) responses.add(v); else form.put(k, v);
        }
        String text = form.getOrDefault("message", "").trim();
        if (text.isEmpty() || responses.isEmpty()) throw new HttpError(422, "A message and at least one response are needed");
        List<Integer> instances = form.containsKey("instance_index")
            ? List.of(instanceIndex(e, Long.parseLong(form.get("instance_index"))))
            : Stream.iterate(0, i -> i + 1).limit(e.instanceCount).filter(i -> !e.cancelled.contains(i)).collect(Collectors.toList());
        members.values().stream().filter(m -> !m.deleted && !m.removed && m.id != me.id && m.spaces.contains(e.spaceId))
            .filter(m -> instances.stream().anyMatch(i -> responses.contains(e.rsvps.getOrDefault(i, Map.of()).getOrDefault(m.id, "none"))))
            .forEach(m -> attendeeMessages.add(me.id + " -> " + m.id + ": " + text));
        return new Reply(204, null);
    }

    private static final int NOTIFY_ALL_WEEKLY_LIMIT = 3;
    /** A member's own notification switches (key -> title), all on until turned off. */
    private static final Map<String, String> NOTIFICATION_SWITCHES = new LinkedHashMap<>();
    static {
        NOTIFICATION_SWITCHES.put("new_posts", "New posts in my spaces");
        NOTIFICATION_SWITCHES.put("comments", "Comments on my posts");
        NOTIFICATION_SWITCHES.put("mentions", "Mentions");
        NOTIFICATION_SWITCHES.put("direct_messages", "Direct messages");
    }
    /** A hashtag in a text; a character reference such as `&#39;` holds none. */
    private static final Pattern HASHTAG = Pattern.compile("(?<!&)#(\\w+)");
    /** A hashtag link as withHashtagLinks makes it; group 1 is its "#tag". */
    private static final Pattern LINKED_HASHTAG = Pattern.compile("<a href=\"" + Pattern.quote(APP_LINK) + "\\d+/spaces/\\d+/hashtags/\\w+\">(#\\w+)</a>");

    /**
     * [p]'s text as the app reads it (HTML): each hashtag a link to that hashtag's feed in the post's
     * space, APP_LINK + "{network}/spaces/{space}/hashtags/{tag}".
     */
    private String withHashtagLinks(Post p)
    {
        return HASHTAG.matcher(p.text).replaceAll(m -> "<a href=\"" + APP_LINK + networkId + "/spaces/" + p.spaceId + "/hashtags/" + m.group(1) + "\">" + m.group() + "</a>");
    }

    /**
     * Page [page] of the hashtags used in the posts (title and text) and comments of [space] (a
     * network: all of them), the one used by the most of them first, that start with [query]; with
     * [text], the tags in it come first.
     */
    private JsonObject hashtags(Space space, String query, String text, int page, int perPage)
    {
        Map<String, Integer> uses = new LinkedHashMap<>();
        List<String> texts = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.deleted || !(space.network || p.spaceId == space.id)) continue;
            texts.add(p.title + "\n" + p.text);
            comments.values().stream().filter(c -> !c.deleted && c.postId == p.id).forEach(c -> texts.add(c.text));
        }
        for (String t : texts) {
            Matcher m = HASHTAG.matcher(t);
            Set<String> tags = new LinkedHashSet<>();
            while (m.find()) tags.add(m.group(1).toLowerCase(Locale.ROOT));
            tags.forEach(tag -> uses.merge(tag, 1, Integer::sum));
        }
        Set<String> inText = new LinkedHashSet<>();
        if (text != null) {
            Matcher m = HASHTAG.matcher(text);
            while (m.find()) inText.add(m.group(1).toLowerCase(Locale.ROOT));
        }
        String prefix = query == null ? "" : query.replaceFirst("^#", "").toLowerCase(Locale.ROOT);
        List<JsonObject> all = uses.entrySet().stream()
            .filter(e -> e.getKey().startsWith(prefix))
            .sorted(Comparator.comparing((Map.Entry<String, Integer> e) -> !inText.contains(e.getKey()))
                .thenComparing(e -> -e.getValue()).thenComparing(Map.Entry::getKey))
            .map(e -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", Math.abs((long) e.getKey().hashCode()));
                o.addProperty("text", e.getKey());
                o.addProperty("count", e.getValue());
                return o;
            })
            .collect(Collectors.toList());
        return page(all, page, perPage);
    }

    // ---- routes: purchases of the settings and wallets -----------------------------------------

    private Reply purchasesOfKind(Call call)
    {
        Member me = call.me();
        String kind = call.match.group(1);
        List<Purchase> mine = purchases.values().stream().filter(p -> p.memberId == me.id).collect(Collectors.toList());
        // Nothing is ever paid here: only imported subscriptions are active, unpaid ones are pending.
        Predicate<Purchase> active = p -> p.status.equals("paid") || p.status.equals("imported");
        List<JsonObject> all = new ArrayList<>();
        switch (kind) {
            case "subscriptions", "upcoming_charges" -> mine.stream().filter(active).forEach(p -> all.add(settingsPurchase(p.id, p.bundleId)));
            case "pending_bundles" -> mine.stream().filter(p -> p.status.equals("unpaid")).forEach(p -> all.add(settingsPurchase(p.id, p.bundleId)));
            case "past_subscriptions" -> mine.stream().filter(p -> p.status.equals("canceled")).forEach(p -> all.add(settingsPurchase(p.id, p.bundleId)));
            case "imported_subscriptions" -> importedSubscriptions.getOrDefault(me.id, List.of()).forEach(b -> all.add(settingsPurchase(-1, b)));
            case "one_time", "free", "token_gated", "other", "installments" -> { }
            default -> throw new HttpError(404, "No purchase kind " + kind);
        }
        String page = call.q("page");
        return ok(page == null ? list(all, all.size(), false) : page(all, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    private JsonObject settingsPurchase(long id, long bundleId)
    {
        Bundle b = bundle(bundleId);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("bundle_id", bundleId);
        o.addProperty("name", b.name);
        o.add("avatar_urls", gson.toJsonTree(b.spaceIds.stream().map(s -> url() + "spaces/" + s + "/avatar.png").collect(Collectors.toList())));
        return o;
    }

    private Reply createWallet(Call call)
    {
        Member me = call.me();
        JsonObject body = call.json();
        String message = str(body, "message"), signature = str(body, "signature"), provider = str(body, "provider");
        if (message.isEmpty() || signature.isEmpty() || provider.isEmpty()) throw new HttpError(422, "message, signature and provider are required");
        // The wallet is the address the signed message names (the app's WalletSigningMessage JSON); no signature is verified.
        JsonObject signed;
        try {
            signed = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new HttpError(422, "message is not a signing message");
        }
        String address = str(signed, "address");
        if (address.isEmpty() || str(signed, "nonce").isEmpty()) throw new HttpError(422, "the message names no address or nonce");
        List<String[]> mine = wallets.computeIfAbsent(me.id, k -> new ArrayList<>());
        if (mine.stream().anyMatch(w -> w[1].equals(address))) throw new HttpError(422, "This wallet is already linked");
        String[] wallet = {Long.toString(id()), address, provider};
        mine.add(wallet);
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(wallet[0]));
        o.addProperty("address", address);
        o.addProperty("provider", provider);
        o.addProperty("provider_image_url", url() + "wallets/" + provider + ".png");
        return new Reply(201, o);
    }

    // ---- routes: feeds and polls ---------------------------------------------------------------

    /** The post types a feed is narrowed to (postType's) and its sorts (spaceFeed's, the default first): id, name, description. */
    private static final String[][] FEED_POST_TYPES = {{"article", "Posts", ""}, {"event", "Events", ""}, {"poll", "Polls", ""}, {"quiz", "Quizzes", ""}};
    private static final String[][] FEED_SORTS = {{"latest_activity", "Latest activity", "Posts with new comments first"},
        {"newest", "Newest", "The newest posts first"}, {"oldest", "Oldest", "The oldest posts first"},
        {"popular", "Popular", "The most reactions and comments first"}};

    /** A feed menu as the app reads it ({entries: [{id, name, description}]}). */
    private static JsonObject feedMenu(String[][] entries)
    {
        JsonArray list = new JsonArray();
        for (String[] e : entries)
        {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", e[0]);
            entry.addProperty("name", e[1]);
            entry.addProperty("description", e[2]);
            list.add(entry);
        }
        JsonObject o = new JsonObject();
        o.add("entries", list);
        return o;
    }

    /** A post's type as the app reads it (PostCard.create): an event, a quiz, a poll, or a plain post ("article"). */
    private String postType(Post p)
    {
        return events.containsKey(p.id) ? "event" : quizzes.containsKey(p.id) ? "quiz" : p.pollType == null ? "article" : "poll";
    }

    /** Whether [p] shows in [viewer]'s feeds: live, posted (or the viewer's draft), not hidden. */
    private boolean inFeedOf(Post p, Member viewer)
    {
        if (p.deleted || (p.status.equals("draft") && p.authorId != viewer.id)) return false;
        return !viewer.blacklistedPosts.containsKey(p.id) && !viewer.blacklisted.contains(p.authorId);
    }

    /** The latest comment on [p] the viewer can see, or null. */
    private Comment latestComment(Post p, Member viewer)
    {
        return comments.values().stream()
            .filter(c -> !c.deleted && c.postId == p.id && !viewer.blacklisted.contains(c.authorId))
            .max(Comparator.comparing((Comment c) -> c.createdAt).thenComparing(c -> c.id)).orElse(null);
    }

    /** [p] as a feed item: its latest activity (a comment, else its posting) is the story line. */
    private JsonObject feedItemJson(Post p, Member viewer)
    {
        Comment last = latestComment(p, viewer);
        Member actor = members.get(last == null ? p.authorId : last.authorId);
        JsonObject o = new JsonObject();
        o.addProperty("id", "post-" + p.id);
        // An event's card shows the event (its next occurrence) as its post.
        o.add("post", events.containsKey(p.id) ? eventJson(events.get(p.id), upcomingIndex(events.get(p.id)), viewer) : postJson(p, viewer));
        o.addProperty("story", actor.firstName + " " + actor.lastName + (last == null ? " posted $TIME" : " commented $TIME"));
        o.addProperty("action_at", (last == null ? p.createdAt : last.createdAt).toString());
        return o;
    }

    private Instant lastActivity(Post p, Member viewer)
    {
        Comment last = latestComment(p, viewer);
        return last == null || last.createdAt.isBefore(p.createdAt) ? p.createdAt : last.createdAt;
    }

    /**
     * A space's feed (a network's: every space's), narrowed to post_type and sorted by sort:
     * "latest_activity" (default), "newest", "oldest" or "popular" (reactions and comments).
     * A public space's feed is open to every member of the network (its posts are in the
     * network's feed too); a gated one's only to its members.
     */
    private Reply spaceFeed(Call call)
    {
        Space space = space(call.pathId(1));
        Member me = call.me();
        if (!space.network && space.gated && !me.spaces.contains(space.id)) throw new HttpError(403, "Not a member of space " + space.id);
        String type = call.q("post_type");
        String sort = Objects.requireNonNullElse(call.q("sort"), "latest_activity");
        Comparator<Post> order = switch (sort) {
            case "latest_activity" -> Comparator.comparing((Post p) -> lastActivity(p, me)).reversed();
            case "newest" -> Comparator.comparing((Post p) -> p.createdAt).reversed();
            case "oldest" -> Comparator.comparing((Post p) -> p.createdAt);
            case "popular" -> Comparator.comparing((Post p) -> -(p.reactions.values().stream().mapToLong(Set::size).sum()
                + comments.values().stream().filter(c -> !c.deleted && c.postId == p.id).count()));
            default -> throw new HttpError(422, "Unknown sort " + sort);
        };
        List<JsonObject> all = posts.values().stream()
            .filter(p -> inFeedOf(p, me) && (space.network || p.spaceId == space.id))
            .filter(p -> type == null || type.isBlank() || type.equals(postType(p)))
            .sorted(order.thenComparing((Post p) -> -p.id))
            .map(p -> feedItemJson(p, me)).collect(Collectors.toList());
        if (!space.network && call.intQ("page", 1) == 1) me.lastSeenFeedIds.put(space.id, topFeedIds(space, me));
        return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    /** The ids of the newest cards of [space]'s feed as [me] sees it (at most the configuration's last_seen_feed_ids_cap). */
    private List<String> topFeedIds(Space space, Member me)
    {
        return posts.values().stream().filter(p -> inFeedOf(p, me) && p.spaceId == space.id).sorted(Comparator.comparing((Post p) -> p.createdAt).reversed().thenComparing(p -> -p.id))
            .limit(200).map(p -> "post-" + p.id).collect(Collectors.toList());
    }

    /** The posts the member saved, the last saved first. */
    private Reply savedPostsFeed(Call call)
    {
        Member me = call.me();
        List<Long> saved = new ArrayList<>(me.savedPosts);
        java.util.Collections.reverse(saved);
        List<JsonObject> all = saved.stream().map(posts::get).filter(p -> p != null && inFeedOf(p, me))
            .map(p -> feedItemJson(p, me)).collect(Collectors.toList());
        return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    /** The posts of a space pinned as pin_type, in pinned order. */
    private Reply pinnedFeed(Call call)
    {
        Space space = space(call.pathId(1));
        Member me = call.me();
        if (!space.network && !me.spaces.contains(space.id)) throw new HttpError(403, "Not a member of space " + space.id);
        String pinType = Objects.requireNonNullElse(call.q("pin_type"), "");
        List<JsonObject> all = space.pinnedPosts.getOrDefault(pinType, List.of()).stream().map(posts::get)
            .filter(p -> p != null && inFeedOf(p, me))
            .map(p -> feedItemJson(p, me)).collect(Collectors.toList());
        return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    /** The choices of poll [p], in order, each with its weight (its position) and its votes. */
    private JsonArray choicesJson(Post p)
    {
        JsonArray all = new JsonArray();
        p.choices.keySet().forEach(id -> all.add(choiceJson(p, id)));
        return all;
    }

    private JsonObject choiceJson(Post p, String choiceId)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", choiceId);
        o.addProperty("text", p.choices.get(choiceId));
        o.addProperty("value", "percentage".equals(p.pollType) ? Integer.parseInt(choiceId) : new ArrayList<>(p.choices.keySet()).indexOf(choiceId) + 1);
        o.addProperty("tally", p.votes.values().stream().filter(choiceId::equals).count());
        return o;
    }

    private JsonObject answerJson(Post p, long memberId)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.answerIds.get(memberId));
        o.add("choice", choiceJson(p, p.votes.get(memberId)));
        return o;
    }

    /** Counts the caller's vote for the body's choice id, or on a percentage poll its value (a new vote replaces the last). */
    private Reply answerPoll(Call call)
    {
        Member me = call.me();
        Post post = visiblePost(call.pathId(1), me);
        if (post.pollType == null) throw new HttpError(422, "Post " + post.id + " is not a poll");
        if (!me.spaces.contains(post.spaceId)) throw new HttpError(403, "Only members of the poll's space can vote");
        JsonObject body = call.json();
        String choice = str(body, "id");
        if ("percentage".equals(post.pollType)) {
            int value = body.has("value") ? body.get("value").getAsInt() : -1;
            if (value < 0 || value > 100) throw new HttpError(422, "A percentage is from 0 to 100, not " + value);
            choice = String.valueOf(value);
            post.choices.putIfAbsent(choice, value + "%");
        }
        if (!post.choices.containsKey(choice)) throw new HttpError(422, "No choice " + choice + " in poll " + post.id);
        post.votes.put(me.id, choice);
        post.answerIds.computeIfAbsent(me.id, k -> id());
        return new Reply(201, answerJson(post, me.id));
    }

    // ---- routes: introductions, gifts and notifications ------------------------------------------

    /** Writes the caller's introduction from their answers to [aboutMeQuestions] (all are needed). */
    private Reply generateAboutMe(Call call)
    {
        network(call.pathId(1));
        Member me = call.me();
        JsonObject body = call.json();
        JsonObject answers = body.has("answers") && body.get("answers").isJsonObject() ? body.getAsJsonObject("answers") : new JsonObject();
        for (String key : answers.keySet()) {
            if (!aboutMeQuestions.contains(key)) throw new HttpError(422, "Unknown question: " + key);
        }
        StringBuilder text = new StringBuilder("I'm " + me.firstName + (me.location == null || me.location.isBlank() ? "." : ", based in " + me.location + "."));
        for (String question : aboutMeQuestions) {
            String answer = str(answers, question);
            if (answer.isEmpty()) throw new HttpError(422, "Every question needs an answer: " + question);
            String sentence = Character.toUpperCase(answer.charAt(0)) + answer.substring(1);
            text.append(' ').append(sentence).append(sentence.matches(".*[.!?]$") ? "" : ".");
        }
        long interactionId = id();
        aboutMeInteractions.put(interactionId, new Object[] {me.id, text.toString()});
        JsonObject o = new JsonObject();
        o.addProperty("about_me", text.toString());
        o.addProperty("interaction_id", interactionId);
        return new Reply(201, o);
    }

    private JsonObject giftJson(Gift g)
    {
        JsonObject gift = giftDefinitionJson(g.giftId);
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.add("gift_definition", gift);
        o.add("user", personJson(members.get(g.receiverId)));
        o.add("sender", personJson(members.get(g.senderId)));
        o.addProperty("message", g.message);
        o.addProperty("created_at", g.createdAt.toString());
        return o;
    }

    /** Points a member earns for each post and each comment of theirs that stands. */
    static final int POINTS_PER_POST = 20, POINTS_PER_COMMENT = 5;

    /** Member [id]'s points (earned by posting and commenting, less the costs of the gifts they sent) and the gifts they received by kind. */
    private Reply gamificationSummary(Call call)
    {
        call.me();
        Member of = member(call.pathId(1));
        long earned = POINTS_PER_POST * posts.values().stream().filter(p -> p.authorId == of.id && !p.deleted && p.status.equals("posted")).count()
            + POINTS_PER_COMMENT * comments.values().stream().filter(c -> c.authorId == of.id && !c.deleted).count();
        long spent = gifts.stream().filter(g -> g.senderId == of.id).mapToLong(g -> (Integer) giftCatalog.get(g.giftId)[2]).sum();
        JsonObject o = new JsonObject();
        o.addProperty("points_balance", earned - spent);
        o.add("gift_count_by_definition_id", gson.toJsonTree(gifts.stream().filter(g -> g.receiverId == of.id)
            .collect(Collectors.groupingBy(g -> g.giftId, LinkedHashMap::new, Collectors.counting()))));
        return ok(o);
    }

    /** The gifts member [id] received or sent (type), newest first. */
    private Reply giftTransactions(Call call)
    {
        Member me = call.me();
        Member of = member(call.pathId(1));
        String type = call.requiredQ("type");
        if (!type.equals("received") && !type.equals("sent")) throw new HttpError(422, "Unknown type " + type);
        List<JsonObject> all = new ArrayList<>();
        for (int i = gifts.size() - 1; i >= 0; i--) {
            Gift g = gifts.get(i);
            long mine = type.equals("received") ? g.receiverId : g.senderId;
            long other = type.equals("received") ? g.senderId : g.receiverId;
            Member counterpart = members.get(other);
            if (mine != of.id || counterpart.deleted || me.blacklisted.contains(other)) continue;
            all.add(giftJson(g));
        }
        return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    private JsonObject notificationJson(long id, String text, String link, Instant at, Member me)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("text", text);
        o.addProperty("link", link);
        o.addProperty("read", me.readNotifications.contains(id));
        o.addProperty("created_at", at.toString());
        return o;
    }

    /** What happened to the caller on [network]; each is unread until the member marks it read. */
    private Reply notifications(Call call)
    {
        Space network = network(call.pathId(1));
        Member me = call.me();
        if (!me.spaces.contains(network.id)) throw new HttpError(403, "Not a member of " + network.name);
        List<JsonObject> all = notificationsOf(me);
        return ok(list(all, all.size(), false));
    }

    /** Marks one of the caller's notifications read. */
    private Reply markNotificationRead(Call call)
    {
        Member me = call.me();
        long id = call.pathId(1);
        if (notificationsOf(me).stream().noneMatch(n -> n.get("id").getAsLong() == id)) throw new HttpError(404, "No notification " + id);
        me.readNotifications.add(id);
        return new Reply(204, null);
    }

    /** Marks all the caller's notifications read. */
    private Reply markAllNotificationsRead(Call call)
    {
        Member me = call.me();
        notificationsOf(me).forEach(n -> me.readNotifications.add(n.get("id").getAsLong()));
        return new Reply(204, null);
    }

    /**
     * Member [me]'s notifications: comments on their posts, replies to their comments (each links
     * to the comment in the app) and gifts to them, newest first.
     */
    private List<JsonObject> notificationsOf(Member me)
    {
        List<Object[]> found = new ArrayList<>();
        for (Comment c : comments.values()) {
            Post post = posts.get(c.postId);
            if (c.deleted || post.deleted || c.authorId == me.id || me.blacklisted.contains(c.authorId) || me.mutedPosts.contains(post.id)) continue;
            Member author = members.get(c.authorId);
            String name = author.firstName + " " + author.lastName;
            Comment parent = c.replyToId > 0 ? comments.get(c.replyToId) : null;
            String link = APP_LINK + "posts/" + post.id + "/comments/" + c.id;
            if (parent != null && !parent.deleted && parent.authorId == me.id) {
                found.add(new Object[] {c.createdAt, notificationJson(c.id, name + " replied to your comment on \"" + post.title + "\"", link, c.createdAt, me)});
            } else if (post.authorId == me.id) {
                found.add(new Object[] {c.createdAt, notificationJson(c.id, name + " commented on \"" + post.title + "\"", link, c.createdAt, me)});
            }
        }
        for (Gift g : gifts) {
            Member sender = members.get(g.senderId);
            if (g.receiverId != me.id || sender.deleted || me.blacklisted.contains(sender.id)) continue;
            String text = sender.firstName + " " + sender.lastName + " sent you " + giftCatalog.get(g.giftId)[1] + " " + giftCatalog.get(g.giftId)[0];
            found.add(new Object[] {g.createdAt, notificationJson(g.id, text, APP_LINK + "members/" + sender.id, g.createdAt, me)});
        }
        found.sort((a, b) -> ((Instant) b[0]).compareTo((Instant) a[0]));
        return found.stream().map(f -> (JsonObject) f[1]).collect(Collectors.toList());
    }

    // ---- routes: leaving spaces and the payments summary -----------------------------------------

    private Reply leaveSpace(Call call)
    {
        Space space = space(call.pathId(1));
        Member me = call.me();
        if (space.network) throw new HttpError(422, "The network is left through me/membership");
        if (!me.spaces.remove(space.id)) throw new HttpError(422, "Not a member of " + space.name);
        me.notificationSettings.remove(space.id);
        me.mutedSpaceChats.remove(space.id);
        return new Reply(204, null);
    }

    /** [bundleId] as a purchase of the caller's: the bundle, its plan and, for a live subscription, the subscription. */
    private JsonObject purchasedBundleJson(long bundleId, Purchase p)
    {
        Bundle b = bundle(bundleId);
        long planId = p != null && b.plans.containsKey(p.planId) ? p.planId : b.plans.keySet().iterator().next();
        Object[] plan = b.plans.get(planId);
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("bundle_type", b.spaceIds.size() > 1 ? "internal_multiple" : "internal_single");
        o.addProperty("pricing_type", b.plans.values().stream().anyMatch(x -> (Long) x[0] > 0) ? "paid" : "nonpaid");
        o.add("avatar_urls", gson.toJsonTree(b.spaceIds.stream().map(id -> url() + "spaces/" + id + "/avatar.png").collect(Collectors.toList())));
        JsonObject planJson = new JsonObject();
        planJson.addProperty("id", planId);
        planJson.addProperty("name", b.name + " (" + plan[1] + ")");
        planJson.addProperty("currency", "usd");
        planJson.addProperty("interval", (String) plan[1]);
        planJson.addProperty("amount", (Long) plan[0]);
        o.add("plan", planJson);
        if (p != null && (p.status.equals("paid") || p.status.equals("imported"))) {
            JsonObject subscription = new JsonObject();
            subscription.addProperty("id", p.id);
            subscription.addProperty("bundle_id", b.id);
            subscription.addProperty("status", p.subscriptionStatus);
            subscription.addProperty("payment_provider", p.status.equals("imported") ? "imported" : "none");
            subscription.add("plan", planJson);
            Instant start = p.createdAt == null ? Instant.now() : p.createdAt;
            subscription.addProperty("current_period_end", start.plus("year".equals(plan[1]) ? 365 : 30, ChronoUnit.DAYS).toString());
            o.add("subscription", subscription);
        }
        return o;
    }

    /** The caller's purchases by kind, a first page of each with its total. */
    /** The member's welcome checklist: each item is done once the member's state shows it. */
    private Reply welcomeChecklist(Call call)
    {
        network(call.pathId(1));
        Member me = call.me();
        boolean posted = posts.values().stream().anyMatch(p -> !p.deleted && p.authorId == me.id);
        JsonArray items = new JsonArray();
        String[][] tasks = { { "profile", "Complete your profile" }, { "space", "Join a space" }, { "post", "Write your first post" } };
        boolean[] done = { !me.miniBio.isEmpty(), !me.spaces.isEmpty(), posted };
        for (int i = 0; i < tasks.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i + 1);
            item.addProperty("type", tasks[i][0]);
            item.addProperty("title", tasks[i][1]);
            item.addProperty("is_complete", done[i]);
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("is_hidden", false);
        return ok(o);
    }

    private Reply paymentsSummary(Call call)
    {
        Member me = call.me();
        List<Purchase> mine = purchases.values().stream().filter(p -> p.memberId == me.id).collect(Collectors.toList());
        Predicate<Purchase> active = p -> p.status.equals("paid") || p.status.equals("imported");
        java.util.function.Function<Predicate<Purchase>, JsonObject> of = filter -> page(mine.stream().filter(filter)
            .map(p -> purchasedBundleJson(p.bundleId, p)).collect(Collectors.toList()), 1, 5);
        JsonObject o = new JsonObject();
        // The next charges are the live subscriptions themselves.
        o.add("upcoming_charges", page(mine.stream().filter(active)
            .map(p -> purchasedBundleJson(p.bundleId, p).getAsJsonObject("subscription")).collect(Collectors.toList()), 1, 5));
        o.add("subscriptions", of.apply(active));
        o.add("past_subscriptions", of.apply(p -> p.status.equals("canceled")));
        o.add("pending", of.apply(p -> p.status.equals("unpaid")));
        o.add("imported", page(importedSubscriptions.getOrDefault(me.id, List.of()).stream()
            .map(b -> purchasedBundleJson(b, null)).collect(Collectors.toList()), 1, 5));
        // No one-time, free, token-gated, installment or outside purchases can be made here.
        for (String kind : List.of("installments", "purchases", "free", "token_gated", "other")) o.add(kind, of.apply(p -> false));
        return ok(o);
    }

    // ---- routes: screening answers and memberships of bundles --------------------------------------

    /** [answers] (question id -> text) in the shape of a saved answer list. */
    private JsonObject answersJson(Map<String, String> answers)
    {
        JsonArray all = new JsonArray();
        answers.forEach((id, text) -> {
            JsonObject question = new JsonObject();
            question.addProperty("id", id);
            question.addProperty("text", questions.get(id));
            question.addProperty("required", id.equals("why"));
            JsonObject a = new JsonObject();
            a.add("question", question);
            a.addProperty("text", text);
            all.add(a);
        });
        JsonObject o = new JsonObject();
        o.add("answers", all);
        return o;
    }

    /** Merges the body's "answers" (question id -> text) into [saved]; every required question must end up answered. */
    private Map<String, String> saveAnswers(Call call, Map<String, String> saved)
    {
        JsonObject body = call.json();
        JsonObject answers = body.has("answers") && body.get("answers").isJsonObject() ? body.getAsJsonObject("answers") : new JsonObject();
        Map<String, String> merged = new LinkedHashMap<>(saved);
        for (String id : answers.keySet()) {
            if (!questions.containsKey(id)) throw new HttpError(422, "No question " + id);
            merged.put(id, str(answers, id));
        }
        if (merged.getOrDefault("why", "").isEmpty()) throw new HttpError(422, "\"" + questions.get("why") + "\" needs an answer");
        saved.clear();
        saved.putAll(merged);
        return saved;
    }

    private Purchase livePurchase(Member me, long bundleId)
    {
        return purchases.values().stream()
            .filter(p -> p.memberId == me.id && p.bundleId == bundleId && !p.status.equals("canceled"))
            .findFirst().orElse(null);
    }

    /** The member's membership of [bundle]: its plan (-1 without one) and what the bundle's gates ask. */
    private JsonObject membershipStatusJson(Bundle bundle, Purchase purchase, Member me)
    {
        JsonObject b = bundleJson(bundle, me);
        List<JsonObject> asked = new ArrayList<>();
        questions.forEach((id, text) -> {
            JsonObject q = new JsonObject();
            q.addProperty("id", id);
            q.addProperty("text", text);
            q.addProperty("required", id.equals("why"));
            asked.add(q);
        });
        b.addProperty("profile_questions_enabled", !asked.isEmpty());
        b.add("profile_questions", gson.toJsonTree(asked));
        Map<String, String> answers = profileAnswers.getOrDefault(me.id, Map.of());
        JsonObject o = new JsonObject();
        o.add("bundle", b);
        o.addProperty("plan_id", purchase == null ? -1 : purchase.planId);
        o.addProperty("status", purchase == null ? "none" : purchase.status);
        o.addProperty("profile_questions_gate_required", !asked.isEmpty());
        o.addProperty("profile_questions_answered", !answers.getOrDefault("why", "").isEmpty());
        o.addProperty("approval_gate_required", false);
        return o;
    }

    /**
     * Starts the caller's membership of a bundle on plan_id: an unpaid one in progress is replaced
     * by the new one; a paid or imported one can't be started again. No bundle here is hidden, so
     * bundle_token opens nothing more.
     */
    private Reply createMembershipStatus(Call call)
    {
        Member me = call.me();
        Bundle bundle = bundle(call.pathId(1));
        long planId = plan(bundle, Long.parseLong(call.requiredQ("plan_id")));
        Purchase current = livePurchase(me, bundle.id);
        if (current != null && !current.status.equals("unpaid")) throw new HttpError(422, "Already a member of " + bundle.name);
        if (current != null) current.status = "canceled";
        Purchase p = new Purchase();
        p.id = id(); p.bundleId = bundle.id; p.planId = planId; p.memberId = me.id; p.status = "unpaid"; p.createdAt = Instant.now();
        purchases.put(p.id, p);
        return new Reply(201, membershipStatusJson(bundle, p, me));
    }

    // ---- routes: conversation messages -------------------------------------------------------------

    private Conversation myConversation(long id, Member me)
    {
        Conversation c = conversations.get(id);
        if (c == null || !isIn(c, me)) throw new HttpError(404, "No such conversation");
        return c;
    }

    /**
     * Conversation [id] for [me] to read: one she is in, or the chat of a public space, open to
     * every member of the network like the space's feed (a gated space's only to its members).
     */
    private Conversation readableConversation(long id, Member me)
    {
        Conversation c = conversations.get(id);
        if (c != null && c.spaceId >= 0 && !isIn(c, me) && !space(c.spaceId).gated) return c;
        return myConversation(id, me);
    }

    /**
     * The caller's private conversation with the members user_ids (comma-separated): the one they
     * already have together, else a new one. A member who blocked the caller can't be written to.
     */
    private Reply createConversation(Call call)
    {
        network(call.pathId(1));
        Member me = call.me();
        Set<Long> in = new LinkedHashSet<>();
        in.add(me.id);
        for (String id : call.requiredQ("user_ids").split(",")) {
            Member other = member(Long.parseLong(id.trim()));
            if (other.blacklisted.contains(me.id)) throw new HttpError(403, "Private chat with member " + other.id + " is off");
            in.add(other.id);
        }
        if (in.size() < 2) throw new HttpError(422, "A conversation needs another member");
        Conversation c = conversations.values().stream().filter(x -> x.spaceId < 0 && x.members.equals(in)).findFirst().orElse(null);
        if (c != null) {
            me.archivedConversations.remove(c.id);
            return ok(conversationJson(c, me));
        }
        c = new Conversation();
        c.id = id(); c.members.addAll(in);
        conversations.put(c.id, c);
        return new Reply(201, conversationJson(c, me));
    }

    /** Whether [me] is in [c]: a member of a private conversation, of the space of a space chat. */
    private boolean isIn(Conversation c, Member me)
    {
        return c.spaceId < 0 ? c.members.contains(me.id) : me.spaces.contains(c.spaceId);
    }

    /** [c] as [viewer] sees it: its unread messages (by others, after the last one read) and whether it is muted. */
    private JsonObject conversationJson(Conversation c, Member viewer)
    {
        JsonObject o = conversationJson(c);
        long read = Math.max(viewer.readUpTo.getOrDefault(c.id, -1L), viewer.clearedUpTo.getOrDefault(c.id, -1L));
        o.addProperty("unread_count", c.messages.values().stream().filter(m -> m.authorId != viewer.id && m.id > read).count());
        o.addProperty("is_muted", viewer.mutedConversations.contains(c.id));
        return o;
    }

    // ---- realtime -------------------------------------------------------------------------------

    /** The realtime events of a new chat message (the app's BaseConversationDetailFragment takes them). */
    static final String CHAT_MESSAGE_CREATED = "chat_message_created";
    /** A chat message taken back, and a reply with the message it answers (names of ours too). */
    static final String CHAT_MESSAGE_DELETED = "chat_message_deleted", CHAT_MESSAGE_REPLIED = "chat_message_replied";
    /** A post taken back (a name of ours too). */
    static final String POST_DELETED = "post_deleted";

    /** The private realtime channel of network [id] (the network's channel_name). */
    private static String networkChannel(long id)
    {
        return "private-network-" + id;
    }

    /** Whether member [memberId] can see [post]; a post's reactions go to those who can. */
    private boolean canSee(Post post, long memberId)
    {
        try {
            visiblePost(post.id, members.get(memberId));
            return true;
        } catch (HttpError e) {
            return false;
        }
    }

    /** "updated_reactions" of [type] [id] (with the chat message, for one) to the members [to] takes. */
    private void pushReactions(String type, long id, Map<String, Set<Long>> reactions, JsonObject chat, Predicate<Long> to)
    {
        JsonObject o = new JsonObject();
        o.addProperty("targetable_type", type);
        o.addProperty("targetable_id", id);
        o.add("reactions", emojiReactions(reactions));
        if (chat != null) o.add("chat", chat);
        realtime.send(networkChannel(networkId), "updated_reactions", o, to);
    }

    /**
     * "collection_reorganized" (a name of ours: the app names none) of [network]'s collection, with
     * each space's position, to the members but [me] (FlexSpaceCollectionFragment takes it).
     */
    private void pushCollectionReorganized(Space network, Member me)
    {
        JsonObject o = new JsonObject();
        o.addProperty("spaces_collection_id", network.id);
        JsonObject positions = new JsonObject();
        List<Space> all = collectionSpaces(network);
        for (int i = 0; i < all.size(); i++) positions.addProperty(Long.toString(all.get(i).id), i);
        o.add("position_map", positions);
        realtime.send(networkChannel(network.id), "collection_reorganized", o, other -> other != me.id);
    }

    /**
     * POST pusher/auth (form socket_id, channel_name): the caller's signature for a channel of the
     * network (its private one, or its presence one with the caller as channel_data).
     */
    private Reply pusherAuth(Call call)
    {
        Member me = call.me();
        Map<String, String> form = parseQuery(call.body);
        String socketId = form.getOrDefault("socket_id", ""), channel = form.getOrDefault("channel_name", "");
        String presence = "presence-network-" + networkId;
        if (!channel.equals(networkChannel(networkId)) && !channel.equals(presence)) throw new HttpError(403, "No channel " + channel);
        String channelData = null;
        if (channel.equals(presence)) {
            JsonObject member = new JsonObject();
            member.addProperty("user_id", Long.toString(me.id));
            member.add("user_info", personJson(me));
            channelData = member.toString();
        }
        String auth = realtime.authorize(socketId, channel, channelData, me.id);
        if (auth == null) throw new HttpError(403, "No socket " + socketId);
        JsonObject o = new JsonObject();
        o.addProperty("auth", auth);
        if (channelData != null) o.addProperty("channel_data", channelData);
        return ok(o);
    }

    private JsonObject messageJson(Conversation c, Message m)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("conversation_id", c.id);
        o.addProperty("parent_id", m.parentId);
        o.addProperty("text", m.text);
        o.addProperty("created_at", m.createdAt.toString());
        o.add("user", personJson(members.get(m.authorId)));
        o.addProperty("reply_count", c.messages.values().stream().filter(r -> r.parentId == m.id).count());
        if (m.assetId >= 0) { JsonObject a = assets.get(m.assetId).deepCopy(); a.addProperty("url", assetUrl(a)); o.add("asset", a); }
        o.add("reactions", emojiReactions(m.reactions));
        return o;
    }

    /**
     * A page of a conversation's messages, newest first: per_page of those before the message
     * before_id (the latest ones without it). The history the caller cleared is left out.
     */
    private Reply conversationMessages(Call call)
    {
        Member me = call.me();
        Conversation c = readableConversation(call.pathId(1), me);
        long cleared = me.clearedUpTo.getOrDefault(c.id, -1L);
        long before = call.q("before_id") == null ? Long.MAX_VALUE : Long.parseLong(call.q("before_id"));
        List<Message> older = c.messages.values().stream()
            .filter(m -> m.id > cleared && m.id < before && !me.blacklisted.contains(m.authorId))
            .sorted(Comparator.comparingLong((Message m) -> m.id).reversed()).collect(Collectors.toList());
        int perPage = call.intQ("per_page", 30);
        if (perPage < 1) throw new HttpError(400, "per_page starts at 1");
        List<JsonObject> page = older.subList(0, Math.min(perPage, older.size())).stream()
            .map(m -> messageJson(c, m)).collect(Collectors.toList());
        return ok(list(page, older.size(), older.size() > perPage));
    }

    /**
     * A suggested first message for a conversation without messages: a greeting naming the other
     * members and a space they share with the caller. Blank once the conversation has messages.
     */
    private Reply conversationStarter(Call call)
    {
        Member me = call.me();
        Conversation c = readableConversation(call.pathId(1), me);
        JsonObject o = new JsonObject();
        if (!c.messages.isEmpty()) {
            o.addProperty("text", "");
            return ok(o);
        }
        List<Member> others = members.values().stream().filter(m -> m.id != me.id && !m.deleted && isIn(c, m))
            .collect(Collectors.toList());
        String names = others.stream().map(m -> m.firstName).collect(Collectors.joining(", "));
        String shared = spaces.values().stream().filter(sp -> !sp.network && me.spaces.contains(sp.id)
            && others.stream().allMatch(m -> m.spaces.contains(sp.id))).map(sp -> sp.name).findFirst().orElse(null);
        o.addProperty("text", others.isEmpty() ? "" : "Hi " + names + "!" + (shared == null ? "" : " We're " + (others.size() == 1 ? "both" : "all") + " in " + shared + "."));
        return ok(o);
    }

    /**
     * The caller writes [text] in one of their conversations, as a reply to message parent_id when
     * given (which must be one of the conversation's), with the uploaded file asset_id when given
     * (then the text may be blank); answers the new message.
     */
    private Reply sendMessage(Call call)
    {
        Member me = call.me();
        Conversation c = myConversation(call.pathId(1), me);
        long assetId = call.q("asset_id") == null ? -1 : Long.parseLong(call.q("asset_id"));
        if (assetId >= 0 && !assets.containsKey(assetId)) throw new HttpError(404, "No such asset");
        String text = assetId >= 0 ? Objects.toString(call.q("text"), "") : call.requiredQ("text");
        long parentId = call.q("parent_id") == null ? -1 : Long.parseLong(call.q("parent_id"));
        if (parentId > 0 && !c.messages.containsKey(parentId)) throw new HttpError(404, "No such message");
        Message m = new Message();
        m.id = id(); m.authorId = me.id; m.text = text; m.parentId = parentId > 0 ? parentId : -1; m.assetId = assetId;
        c.messages.put(m.id, m);
        me.readUpTo.put(c.id, m.id);
        JsonObject event = messageJson(c, m);
        if (m.parentId > 0) {
            event = new JsonObject();
            event.add("parent_message", messageJson(c, c.messages.get(m.parentId)));
            event.add("reply", messageJson(c, m));
        }
        realtime.send(networkChannel(networkId), m.parentId > 0 ? CHAT_MESSAGE_REPLIED : CHAT_MESSAGE_CREATED, event, other -> other != me.id && isIn(c, members.get(other)));
        return new Reply(201, messageJson(c, m));
    }

    /** The caller takes back one of their own messages; its replies go with it. */
    private Reply deleteMessage(Call call)
    {
        Member me = call.me();
        Conversation c = myConversation(call.pathId(1), me);
        Message m = c.messages.get(call.pathId(2));
        if (m == null) throw new HttpError(404, "No such message");
        if (m.authorId != me.id) throw new HttpError(403, "Only the author can delete a message");
        List<Message> gone = c.messages.values().stream().filter(r -> r.id == m.id || r.parentId == m.id).collect(Collectors.toList());
        c.messages.values().removeIf(r -> r.id == m.id || r.parentId == m.id);
        // The other members hear of each message gone.
        for (Message r : gone) {
            JsonObject o = new JsonObject();
            o.addProperty("id", r.id); o.addProperty("conversation_id", c.id); o.addProperty("parent_id", r.parentId);
            realtime.send(networkChannel(networkId), CHAT_MESSAGE_DELETED, o, other -> other != me.id && isIn(c, members.get(other)));
        }
        return new Reply(204, null);
    }

    private Reply reactToMessage(Call call, String emoji, boolean add)
    {
        Member me = call.me();
        Conversation c = myConversation(call.pathId(1), me);
        Message m = c.messages.get(call.pathId(2));
        if (m == null) throw new HttpError(404, "No such message");
        if (emoji.isBlank()) throw new HttpError(422, "Missing emoji");
        Set<Long> who = m.reactions.computeIfAbsent(emoji, e -> new LinkedHashSet<>());
        if (add && !who.add(me.id)) throw new HttpError(422, "Already reacted with " + emoji);
        if (!add && !who.remove(me.id)) throw new HttpError(404, "No " + emoji + " reaction to remove");
        if (who.isEmpty()) m.reactions.remove(emoji);
        pushReactions("ChatMessage", m.id, m.reactions, messageJson(c, m), other -> other != me.id && isIn(c, members.get(other)));
        return ok(messageJson(c, m));
    }

    // ---- routes: posts, comments, assets, GIFs and search ----------------------------------------

    private JsonObject giftDefinitionJson(long giftId)
    {
        Object[] definition = giftCatalog.get(giftId);
        JsonObject gift = new JsonObject();
        gift.addProperty("id", giftId);
        gift.addProperty("name", (String) definition[0]);
        gift.addProperty("emoji", (String) definition[1]);
        gift.addProperty("points_cost", (Integer) definition[2]);
        return gift;
    }

    /**
     * Takes text, asset_id and link of a post or comment body; an asset must have been uploaded. A
     * hashtag link of ours in the text (an edit sent back untouched) is taken as its "#tag", which a
     * post's HTML links again.
     */
    private String[] draft(JsonObject body)
    {
        String text = LINKED_HASHTAG.matcher(str(body, "text")).replaceAll("$1"), link = str(body, "link");
        long asset = body.has("asset_id") ? body.get("asset_id").getAsLong() : -1;
        if (asset >= 0 && !assets.containsKey(asset)) throw new HttpError(404, "No asset " + asset);
        if (text.isEmpty() && asset < 0 && link.isEmpty()) throw new HttpError(422, "Nothing to post");
        if (!link.isEmpty()) linkPreview(link, "link"); // 422 for no link
        return new String[] {text, Long.toString(asset), link};
    }

    /** A post of the caller in space_id (default: the first space of theirs in the network). */
    private Reply createPost(Call call)
    {
        Space network = network(call.pathId(1));
        Member me = call.me();
        JsonObject body = call.json();
        String[] d = draft(body);
        long spaceId = body.has("space_id") ? body.get("space_id").getAsLong()
            : me.spaces.stream().filter(id -> isInNetwork(spaces.get(id), network)).findFirst().orElse(network.id);
        if (!me.spaces.contains(spaceId)) throw new HttpError(403, "Not a member of space " + spaceId);
        Post p = new Post();
        p.id = id(); p.spaceId = spaceId; p.authorId = me.id;
        p.text = d[0]; p.assetId = Long.parseLong(d[1]); p.link = d[2];
        p.title = d[0].split("<br>|\\R", 2)[0];
        p.notifyAll = body.has("notify_all") && body.get("notify_all").getAsBoolean();
        setCaptions(p, body);
        // A poll (NetworkPresenter.createPoll): its kind and its choices; a percentage poll's choices are the values voted.
        if (body.has("poll_type")) {
            p.pollType = str(body, "poll_type");
            JsonArray choices = body.has("choices") ? body.getAsJsonArray("choices") : new JsonArray();
            if (!"percentage".equals(p.pollType)) for (int i = 0; i < choices.size(); i++) p.choices.put("choice" + (i + 1), str(choices.get(i).getAsJsonObject(), "text"));
        }
        posts.put(p.id, p);
        return new Reply(201, postJson(p, me));
    }

    private Reply updatePost(Call call)
    {
        Member me = call.me();
        Post p = visiblePost(call.pathId(1), me);
        if (p.authorId != me.id && !isHost(me)) throw new HttpError(403, "Only the author or a host can edit this post");
        JsonObject body = call.json();
        String[] d = draft(body);
        p.text = d[0]; p.assetId = Long.parseLong(d[1]); p.link = d[2];
        p.title = d[0].split("<br>|\\R", 2)[0];
        setCaptions(p, body);
        return ok(postJson(p, me));
    }

    /** A post's video takes the body's captions_enabled; the video's asset keeps it too. */
    private void setCaptions(Post p, JsonObject body)
    {
        p.captionsEnabled = body.has("captions_enabled") && body.get("captions_enabled").getAsBoolean();
        JsonObject a = assets.get(p.assetId);
        if (a != null && a.has("captions_enabled")) a.addProperty("captions_enabled", p.captionsEnabled);
    }

    /** A comment of the caller on a post; reply_to_id makes it a reply to that comment. */
    private Reply createComment(Call call)
    {
        Member me = call.me();
        Post post = visiblePost(call.pathId(1), me);
        JsonObject body = call.json();
        String[] d = draft(body);
        long replyTo = body.has("reply_to_id") ? body.get("reply_to_id").getAsLong() : -1;
        if (replyTo > 0) {
            Comment parent = comments.get(replyTo);
            if (parent == null || parent.deleted || parent.postId != post.id) throw new HttpError(404, "No comment " + replyTo);
        }
        Comment c = new Comment();
        c.id = id(); c.postId = post.id; c.authorId = me.id; c.replyToId = replyTo;
        c.text = d[2].isEmpty() ? d[0] : (d[0] + " " + d[2]).trim();
        c.assetId = Long.parseLong(d[1]);
        c.createdAt = Instant.now();
        comments.put(c.id, c);
        return new Reply(201, commentJson(c));
    }

    /** The author's new text for their comment. */
    private Reply updateComment(Call call)
    {
        Member me = call.me();
        Post post = visiblePost(call.pathId(1), me);
        Comment c = comments.get(call.pathId(2));
        if (c == null || c.deleted || c.postId != post.id) throw new HttpError(404, "No such comment");
        if (c.authorId != me.id) throw new HttpError(403, "Not allowed");
        String[] d = draft(call.json());
        c.text = d[2].isEmpty() ? d[0] : (d[0] + " " + d[2]).trim();
        return ok(commentJson(c));
    }

    /** Stores an uploaded file (the body's bytes, served back at its url) under filename; images are told apart by their content type. */
    private Reply uploadAsset(Call call)
    {
        call.me();
        String name = call.requiredQ("filename");
        if (call.body.isEmpty()) throw new HttpError(422, "The file is empty");
        JsonObject o = assets.get(addAsset(name, call.bytes));
        o.addProperty("url", assetUrl(o));
        // A video (nothing to transcode here) is complete at once, under a picture as its thumbnail.
        if (guessType(name).startsWith("video/")) {
            long thumbnail = addAsset(name + ".png", png(64, 36));
            o.addProperty("status", "complete"); o.addProperty("thumbnail_id", thumbnail);
            o.addProperty("thumbnail_url", assetUrl(assets.get(thumbnail)));
            o.addProperty("duration", mp4Seconds(call.bytes)); o.addProperty("captions_enabled", false);
        }
        return new Reply(201, o);
    }

    /** An MP4's length in whole seconds, from its movie header (mvhd: timescale, then duration); 0 without one. */
    private static int mp4Seconds(byte[] file)
    {
        for (int i = 4; i + 40 <= file.length; i++) {
            if (file[i] != 'm' || file[i + 1] != 'v' || file[i + 2] != 'h' || file[i + 3] != 'd') continue;
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(file, i + 4, file.length - i - 4);
            boolean wide = b.get() == 1;
            b.position(b.position() + 3 + (wide ? 16 : 8));
            long timescale = Integer.toUnsignedLong(b.getInt());
            long duration = wide ? b.getLong() : Integer.toUnsignedLong(b.getInt());
            return timescale == 0 ? 0 : (int) (duration / timescale);
        }
        return 0;
    }

    /** Where the asset [o] is served: under its id and file name. */
    private String assetUrl(JsonObject o)
    {
        return url() + "assets/" + o.get("id").getAsLong() + "/" + URLEncoderUtil.encode(o.get("filename").getAsString());
    }

    /** A [width]x[height] PNG: a sunset sky over a dark sea. */
    private static byte[] png(int width, int height)
    {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, y < height / 2 ? 0xF4A261 : 0x264653);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String guessType(String name)
    {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    static final class URLEncoderUtil
    {
        static String encode(String s) { return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }
    }

    /** GIFs whose tags start with a word of query (all without one), 8 a page from pos. */
    private Reply searchGifs(Call call)
    {
        call.me();
        String query = Objects.requireNonNullElse(call.q("query"), "").toLowerCase(Locale.ROOT).trim();
        List<String> words = query.isEmpty() ? List.of() : List.of(query.split("\\s+"));
        List<String[]> hits = gifCatalog.stream()
            .filter(g -> words.isEmpty() || words.stream().anyMatch(w -> List.of(g[1].split(" ")).stream().anyMatch(t -> t.startsWith(w))))
            .collect(Collectors.toList());
        int from = call.q("pos") == null ? 0 : Integer.parseInt(call.q("pos"));
        int to = Math.min(from + 8, hits.size());
        JsonArray results = new JsonArray();
        for (String[] g : hits.subList(Math.min(from, hits.size()), to)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", g[0]);
            r.addProperty("url", url() + "gifs/" + g[0] + ".gif");
            r.addProperty("preview_url", url() + "gifs/" + g[0] + "-preview.gif");
            results.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("results", results);
        o.addProperty("next", to < hits.size() ? Integer.toString(to) : "");
        return ok(o);
    }

    /** Flex space [sp] as a search result for [me], with when its latest post came. */
    private JsonObject spaceResult(Space sp, Member me)
    {
        JsonObject space = new JsonObject();
        space.addProperty("id", sp.id); space.addProperty("name", sp.name); space.addProperty("type", "flex_space");
        space.addProperty("is_member", me.spaces.contains(sp.id));
        posts.values().stream().filter(p -> p.spaceId == sp.id && !p.deleted).map(p -> p.createdAt).max(Comparator.naturalOrder())
            .ifPresent(at -> space.addProperty("last_activity_at", at.toString()));
        JsonObject r = new JsonObject();
        r.addProperty("id", "space-" + sp.id); r.addProperty("type", 20); r.add("flex_space", space);
        return r;
    }

    /**
     * Members (type 10), spaces (type 20) and posts (type 30) whose name or text holds the query
     * (a "#tag" query: the posts carrying that hashtag),
     * in space_id (or the whole network; spaces only there), posts narrowed to tag_ids' hashtags;
     * sort "created_at" or relevance (members first, then spaces, then posts by how often the
     * query occurs), order "asc" or "desc".
     */
    private Reply search(Call call)
    {
        Member me = call.me();
        String query = call.requiredQ("query").toLowerCase(Locale.ROOT).trim();
        Long spaceId = call.q("space_id") == null ? null : Long.parseLong(call.q("space_id"));
        Set<String> tags = new LinkedHashSet<>();
        if (call.q("tag_ids") != null && !call.q("tag_ids").isBlank()) {
            Set<Long> ids = java.util.Arrays.stream(call.q("tag_ids").split(",")).map(String::trim).map(Long::parseLong).collect(Collectors.toSet());
            JsonArray known = hashtags(spaces.get(networkId), null, null, 1, 1000).getAsJsonArray("items");
            known.forEach(t -> { if (ids.contains(t.getAsJsonObject().get("id").getAsLong())) tags.add(t.getAsJsonObject().get("text").getAsString()); });
        }
        List<Object[]> hits = new ArrayList<>();
        if (tags.isEmpty()) {
            for (Member m : visibleMembers(me, m -> spaceId == null || m.spaces.contains(spaceId))) {
                if ((m.firstName + " " + m.lastName).toLowerCase(Locale.ROOT).contains(query)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", "member-" + m.id); r.addProperty("type", 10); r.add("user", memberJson(m, me));
                    hits.add(new Object[] {r, 1000L, Instant.EPOCH});
                }
            }
            for (Space sp : spaces.values()) {
                if (sp.network || (spaceId != null && !spaces.get(spaceId).network)
                    || !sp.name.toLowerCase(Locale.ROOT).contains(query)) continue;
                hits.add(new Object[] {spaceResult(sp, me), 500L, Instant.EPOCH});
            }
            // The segments of the dropdown answers members gave that match (network-wide, so not in a space's search).
            if (spaceId == null || spaces.get(spaceId).network) customFieldChoices.keySet().forEach(field -> members.values().stream()
                .filter(m -> !m.deleted && !m.removed).map(m -> m.customFields.get(field)).filter(a -> a != null && a.toLowerCase(Locale.ROOT).contains(query)).distinct().forEach(answer -> {
                    JsonObject r = new JsonObject(), segment = segmentJson(field, answer), tag = new JsonObject();
                    segment.addProperty("response_type", "dropdown_single_select");
                    tag.addProperty("id", field); tag.addProperty("name", customFieldTitles.get(field));
                    r.addProperty("id", "segment-" + segment.get("id").getAsLong()); r.add("segment", segment); r.add("tag", tag);
                    hits.add(new Object[] {r, 800L, Instant.EPOCH});
                }));
        }
        for (Post p : posts.values()) {
            if (!inFeedOf(p, me) || (spaceId != null && !spaces.get(spaceId).network && p.spaceId != spaceId)) continue;
            // The text as a member reads it: its tags out, the character references of typed text read back.
            String text = (p.title + " " + p.text).replaceAll("<[^>]*>", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").toLowerCase(Locale.ROOT);
            if (!tags.isEmpty() && tags.stream().noneMatch(t -> text.contains("#" + t))) continue;
            // A hashtag ("#tag") matches the posts carrying that very tag, not longer ones.
            long count = query.isEmpty() ? 0 : query.startsWith("#") ? HASHTAG.matcher(text).results().filter(r -> r.group().equals(query)).count()
                : (text.length() - text.replace(query, "").length()) / query.length();
            if (count == 0 && !query.isEmpty()) continue;
            JsonObject r = new JsonObject();
            // An event and a poll are their own kinds of result (33, 31, SearchResultData); any other post a simple one (30).
            r.addProperty("id", "post-" + p.id); r.addProperty("type", events.containsKey(p.id) ? 33 : p.pollType == null ? 30 : 31);
            // An event's result carries its next occurrence, as its feed item does.
            r.add("post", events.containsKey(p.id) ? eventJson(events.get(p.id), upcomingIndex(events.get(p.id)), me) : postJson(p, me));
            hits.add(new Object[] {r, count, p.createdAt});
        }
        String sort = Objects.requireNonNullElse(call.q("sort"), "relevance");
        Comparator<Object[]> order = sort.equals("created_at") ? Comparator.comparing(h -> (Instant) h[2]) : Comparator.comparing(h -> (Long) h[1]);
        if (!"asc".equals(call.q("order"))) order = order.reversed();
        List<JsonObject> all = hits.stream().sorted(order).map(h -> (JsonObject) h[0]).collect(Collectors.toList());
        return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    // ---- routes: custom fields, segments, courses and quizzes ------------------------------------

    private static long segmentId(long fieldId, String answer)
    {
        return Math.abs((long) (fieldId + ":" + answer.toLowerCase(Locale.ROOT)).hashCode());
    }

    /** The segment of the members who answered [answer] to custom field [fieldId]. */
    private JsonObject segmentJson(long fieldId, String answer)
    {
        JsonObject o = new JsonObject();
        o.addProperty("id", segmentId(fieldId, answer));
        o.addProperty("name", answer);
        o.addProperty("custom_field_id", fieldId);
        o.addProperty("member_count", members.values().stream().filter(m -> !m.deleted && !m.removed && answer.equalsIgnoreCase(m.customFields.get(fieldId))).count());
        return o;
    }

    /** The custom fields with the member's answer and its segment; the badge field only with include_badges. */
    private Reply memberCustomFields(Call call)
    {
        call.me();
        Member of = member(call.pathId(1));
        boolean badges = Boolean.parseBoolean(call.q("include_badges"));
        boolean onlyAnswered = Boolean.parseBoolean(call.q("only_with_responses"));
        String visibility = Objects.requireNonNullElse(call.q("visibility"), "public");
        if (!visibility.equals("public") && !visibility.equals("private")) throw new HttpError(422, "Unknown visibility " + visibility);
        List<JsonObject> all = new ArrayList<>();
        customFieldTitles.forEach((id, title) -> {
            String answer = of.customFields.get(id);
            if (visibility.equals("private") != privateFields.contains(id) || (onlyAnswered && answer == null) || (!badges && id == BADGE_FIELD)) return;
            JsonObject o = new JsonObject();
            o.addProperty("id", id); o.addProperty("title", title); o.addProperty("response_type", customFieldChoices.containsKey(id) ? "dropdown_single_select" : id == LONG_TEXT_FIELD ? "long_text" : id == SHORT_TEXT_FIELD || privateFields.contains(id) ? "short_text" : "tag");
            o.addProperty("max_responses", 1);
            o.addProperty("total_memberships", members.values().stream().filter(m -> !m.deleted && m.customFields.containsKey(id)).count());
            JsonObject a = new JsonObject();
            a.addProperty("id", answer == null ? -1 : segmentId(id, answer)); a.addProperty("text", Objects.requireNonNullElse(answer, ""));
            o.add("answer", a);
            o.add("segments", gson.toJsonTree(answer != null ? List.of(segmentJson(id, answer)) : List.of()));
            all.add(o);
        });
        return ok(page(all, call.intQ("page", 1), call.intQ("per_page", 20)));
    }

    /** The lessons of course [space]: its posted posts but its quizzes, oldest first; none for other spaces. */
    private List<Post> lessons(Space space)
    {
        if (!space.course) return List.of();
        return posts.values().stream().filter(p -> !p.deleted && p.spaceId == space.id && p.status.equals("posted") && !quizzes.containsKey(p.id))
            .sorted(Comparator.comparing((Post p) -> p.createdAt).thenComparingLong(p -> p.id)).collect(Collectors.toList());
    }

    private Quiz quiz(long id)
    {
        Quiz q = quizzes.get(id);
        if (q == null) throw new HttpError(404, "No quiz " + id);
        return q;
    }

    /** The caller's attempt of the path's quiz; [ongoing] asks for one not finished yet. */
    private Attempt attempt(Call call, boolean ongoing)
    {
        Member me = call.me();
        Quiz quiz = quiz(call.pathId(1));
        Attempt a = attempts.get(call.pathId(2));
        if (a == null || a.quizId != quiz.id || a.memberId != me.id) throw new HttpError(404, "No attempt " + call.pathId(2));
        if (ongoing && !a.status.equals("ongoing")) throw new HttpError(422, "The attempt is over");
        return a;
    }

    private double correctPercentage(Attempt a)
    {
        Quiz quiz = quizzes.get(a.quizId);
        long correct = quiz.choiceIds.entrySet().stream().filter(e -> Objects.equals(a.answers.get(e.getKey()), e.getValue()[0])).count();
        return quiz.questions.isEmpty() ? 0 : correct * 100.0 / quiz.questions.size();
    }

    private boolean passed(Quiz q, Member me)
    {
        return attempts.values().stream().anyMatch(a -> a.quizId == q.id && a.memberId == me.id && a.status.equals("passed"));
    }

    /** An attempt with its questions; which choice is correct shows only once it is over. */
    private JsonObject attemptJson(Attempt a)
    {
        Quiz quiz = quizzes.get(a.quizId);
        boolean over = !a.status.equals("ongoing");
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id); o.addProperty("quiz_id", quiz.id); o.addProperty("status", a.status);
        JsonArray questions = new JsonArray();
        quiz.questions.forEach((q, texts) -> {
            JsonObject question = new JsonObject();
            question.addProperty("id", q); question.addProperty("type", "quiz_question"); question.addProperty("title", texts[0]);
            JsonArray choices = new JsonArray();
            long[] ids = quiz.choiceIds.get(q);
            for (int i = 0; i < ids.length; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", ids[i]); c.addProperty("text", texts[i + 1]); c.addProperty("is_correct", over && i == 0);
                choices.add(c);
            }
            question.add("choices", choices);
            questions.add(question);
        });
        o.add("questions", questions);
        JsonArray answers = new JsonArray();
        a.answers.forEach((q, c) -> { JsonObject x = new JsonObject(); x.addProperty("post_id", q); x.addProperty("choice_id", c); answers.add(x); });
        o.add("answers", answers);
        o.addProperty("correct_percentage", over ? correctPercentage(a) : 0);
        o.addProperty("minimum_correct_percentage", quiz.passPercentage);
        return o;
    }
}
