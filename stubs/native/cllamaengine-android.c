/*
 * Stand-in for the llama media engine's native library, libcllamaengine-android.so, which can't be
 * had. It carries the native methods of LMEngineImpl, LMAudioPlayer, LMVideoFrame,
 * VideoFrameBridge, AudioStreamSender and NativePodRoom, and answers through the Java callbacks as
 * a room with the pod in it would: joinRoom succeeds when every room has a token, the users named
 * in each room's subscription list join and publish audio and video (720x1280 at 30 fps),
 * subscriptions are confirmed, and subscribed video brings the first-frame callbacks and black
 * I420 frames for a registered sink or observer, again after each new video subscription.
 * Subscribed audio is played as silence, pulled every 10 ms through an LMAudioPlayer that this
 * library creates. User messages go to the PodSide installed for the RTC stand-in, in a
 * NativePodRoom, and what the pod sends back arrives through the handler's user-message callbacks.
 * It draws nothing, sends nothing over a network, and drops what is published.
 *
 * Callbacks run on one room thread per engine (audio on the player's thread). Classes are looked
 * up in JNI_OnLoad, where FindClass sees the class loader that loaded LMEngineImpl.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define ENG "com/bytedance/llama/cllama/engine/"
#define KEY "L" ENG "LMRemoteStreamKey;"
#define ROOM "Lcom/ss/bytertc/engine/PodSide$Room;"
#define LM(ret, name) JNIEXPORT ret JNICALL Java_com_bytedance_llama_cllama_engine_LMEngineImpl_##name
#define MAX_REMOTES 8
#define WIDTH 720
#define HEIGHT 1280
#define FPS 30
#define PLAYOUT_BYTES 1920 /* 10 ms of 48 kHz stereo 16-bit */

enum { EV_JOIN = 1, EV_JOIN_FAILED = 2, EV_SUBSCRIBE = 4, EV_LEAVE = 8 };

static JavaVM *g_vm;
static jclass c_byte_buffer, c_remote_key, c_frame_info, c_audio_info, c_stream_info, c_description, c_list,
        c_sub_config, c_room_stats, c_player, c_audio_frame, c_bridge, c_sender, c_pod_side, c_room;
static jmethodID m_installed;
static jfieldID f_room_engine;
/* Guards every NativePodRoom's engine field, so that the pod never reaches a freed engine. */
static pthread_mutex_t g_rooms = PTHREAD_MUTEX_INITIALIZER;

/* A user message for the room thread: to the pod (PodSide) or from it (the handler). */
typedef struct Message {
    struct Message *next;
    int to_pod;
    jobject room, uid, text, binary; /* global references; uid is the pod's; text or binary is NULL */
} Message;

typedef struct {
    pthread_mutex_t lock;
    pthread_cond_t wake;
    pthread_t thread;
    int quit, events;
    jobject handler, context, engine, local_key, audio_observer, video_observer, sink,
            capture_config, player, sender, room;
    jobject remotes[MAX_REMOTES];
    Message *messages;
    int remote_count;
    int joined, sub_audio, sub_video, paused_audio, paused_video;
    int has_canvas, first_video, rendered_video, first_audio;
    int audio_render_type, audio_source, capture_volume, playback_volume;
    long long join_ms, message_id, frame_index, audio_pts;
} Engine;

typedef struct {
    int refs;
    uint8_t *data;
} Frame;

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

static void check(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static jmethodID method(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    return m;
}

/* Calls a void, boolean, int or long method of obj; a null obj or a missing method gives 0. */
static jlong call(JNIEnv *env, jobject obj, const char *name, const char *sig, ...) {
    if (obj == NULL) return 0;
    jmethodID m = method(env, obj, name, sig);
    if (m == NULL) {
        check(env);
        return 0;
    }
    jlong ret = 0;
    char type = sig[strlen(sig) - 1];
    va_list ap;
    va_start(ap, sig);
    if (type == 'I') ret = (*env)->CallIntMethodV(env, obj, m, ap);
    else if (type == 'Z') ret = (*env)->CallBooleanMethodV(env, obj, m, ap);
    else if (type == 'J') ret = (*env)->CallLongMethodV(env, obj, m, ap);
    else (*env)->CallVoidMethodV(env, obj, m, ap);
    va_end(ap);
    check(env);
    return ret;
}

static jobject make(JNIEnv *env, jclass cls, const char *sig, ...) {
    va_list ap;
    va_start(ap, sig);
    jobject obj = (*env)->NewObjectV(env, cls, (*env)->GetMethodID(env, cls, "<init>", sig), ap);
    va_end(ap);
    check(env);
    return obj;
}

static jobject field(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jobject value = (*env)->GetObjectField(env, obj, (*env)->GetFieldID(env, cls, name, sig));
    (*env)->DeleteLocalRef(env, cls);
    return value;
}

static jboolean bool_field(JNIEnv *env, jobject obj, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jboolean value = (*env)->GetBooleanField(env, obj, (*env)->GetFieldID(env, cls, name, "Z"));
    (*env)->DeleteLocalRef(env, cls);
    return value;
}

/* Replaces a global reference slot; call with the engine lock held. */
static void set_ref(JNIEnv *env, jobject *slot, jobject value) {
    if (*slot != NULL) (*env)->DeleteGlobalRef(env, *slot);
    *slot = value != NULL ? (*env)->NewGlobalRef(env, value) : NULL;
}

static jobject local(JNIEnv *env, jobject global) {
    return global != NULL ? (*env)->NewLocalRef(env, global) : NULL;
}

static jclass global_class(JNIEnv *env, const char *name) {
    jclass cls = (*env)->FindClass(env, name);
    jclass ref = (*env)->NewGlobalRef(env, cls);
    (*env)->DeleteLocalRef(env, cls);
    return ref;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    g_vm = vm;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    c_byte_buffer = global_class(env, "java/nio/ByteBuffer");
    c_remote_key = global_class(env, ENG "LMRemoteStreamKey");
    c_frame_info = global_class(env, ENG "LMVideoFrameInfo");
    c_audio_info = global_class(env, ENG "LMAudioFrameInfo");
    c_stream_info = global_class(env, ENG "LMMediaStreamInfo");
    c_description = global_class(env, ENG "LMVideoStreamDescription");
    c_list = global_class(env, "java/util/ArrayList");
    c_sub_config = global_class(env, ENG "LMSubscribeConfig");
    c_room_stats = global_class(env, ENG "LMRoomStats");
    c_player = global_class(env, ENG "LMAudioPlayer");
    c_audio_frame = global_class(env, ENG "LMAudioFrame");
    c_bridge = global_class(env, "com/bytedance/llama/cllama/VideoFrameBridge");
    c_sender = global_class(env, ENG "microphone/AudioStreamSender");
    c_pod_side = global_class(env, "com/ss/bytertc/engine/PodSide");
    c_room = global_class(env, ENG "NativePodRoom");
    m_installed = (*env)->GetStaticMethodID(env, c_pod_side, "installed", "()Lcom/ss/bytertc/engine/PodSide;");
    f_room_engine = (*env)->GetFieldID(env, c_room, "engine", "J");
    check(env);
    return JNI_VERSION_1_6;
}

/* ---- room events, on the room thread ---- */

static void stop_player(JNIEnv *env, Engine *e) {
    pthread_mutex_lock(&e->lock);
    jobject player = e->player;
    e->player = NULL;
    pthread_mutex_unlock(&e->lock);
    if (player == NULL) return;
    call(env, player, "stop", "()V");
    call(env, player, "release", "()V");
    (*env)->DeleteGlobalRef(env, player);
}

static void start_player(JNIEnv *env, Engine *e) {
    if (e->player != NULL) return;
    jobject player = make(env, c_player, "(J)V", (jlong) (intptr_t) e);
    if (call(env, player, "setup", "(IIII)I", 48000, 16, 2, PLAYOUT_BYTES) == 0) {
        call(env, player, "setRemoteAudioPlaybackVolume", "(I)I", e->playback_volume);
        pthread_mutex_lock(&e->lock);
        set_ref(env, &e->player, player);
        e->first_audio = 1;
        pthread_mutex_unlock(&e->lock);
        call(env, player, "play", "()V");
    }
    (*env)->DeleteLocalRef(env, player);
}

static void announce_remote(JNIEnv *env, jobject handler, jobject key, long long elapsed) {
    jstring uid = field(env, key, "userId", "Ljava/lang/String;");
    call(env, handler, "onUserJoined", "(" KEY "I)V", key, (jint) elapsed);
    call(env, handler, "onConnectionStateChanged", "(" KEY "II)V", key, 3, -1);
    jobject list = make(env, c_list, "()V");
    jobject description = make(env, c_description, "(IIII)V", WIDTH, HEIGHT, FPS, 4000);
    call(env, list, "add", "(Ljava/lang/Object;)Z", description);
    jobject info = make(env, c_stream_info, "(Ljava/lang/String;IZLjava/util/List;)V", uid, 0,
                        JNI_FALSE, list);
    call(env, handler, "onUserPublishStream", "(" KEY "IL" ENG "LMMediaStreamInfo;)V", key, 3, info);
    (*env)->DeleteLocalRef(env, info);
    (*env)->DeleteLocalRef(env, description);
    (*env)->DeleteLocalRef(env, list);
    (*env)->DeleteLocalRef(env, uid);
}

static void handle_events(JNIEnv *env, Engine *e, int events) {
    pthread_mutex_lock(&e->lock);
    jobject handler = local(env, e->handler), local_key = local(env, e->local_key);
    int count = e->remote_count;
    jobject remotes[MAX_REMOTES];
    for (int i = 0; i < count; i++) remotes[i] = local(env, e->remotes[i]);
    int sub_audio = e->sub_audio, sub_video = e->sub_video;
    long long elapsed = now_ms() - e->join_ms;
    pthread_mutex_unlock(&e->lock);

    if (events & EV_JOIN_FAILED) {
        /* JOIN_FAILED, VALIDATION_FAILED */
        call(env, handler, "onRoomStateChangedWithReason", "(L" ENG "LMLocalStreamKey;II)V", local_key, 1, 10000);
    }
    if (events & EV_JOIN) {
        call(env, handler, "onRoomStateChangedWithReason", "(L" ENG "LMLocalStreamKey;II)V", local_key, 0, 0);
        for (int i = 0; i < count; i++) announce_remote(env, handler, remotes[i], elapsed);
    }
    if (events & (EV_JOIN | EV_SUBSCRIBE)) {
        for (int i = 0; i < count; i++) {
            jobject config = make(env, c_sub_config, "(ZZ)V", (jboolean) sub_video, (jboolean) sub_audio);
            call(env, handler, "onStreamSubscribed", "(" KEY "IL" ENG "LMSubscribeConfig;)V", remotes[i], 0, config);
            (*env)->DeleteLocalRef(env, config);
        }
        if (sub_audio && count > 0) start_player(env, e);
        else stop_player(env, e);
    }
    if (events & EV_LEAVE) {
        stop_player(env, e);
        jstring room = field(env, local_key, "roomId", "Ljava/lang/String;");
        jobject stats = make(env, c_room_stats, "(Ljava/lang/String;)V", room);
        call(env, handler, "onLeaveRoom", "(L" ENG "LMRoomStats;)V", stats);
        (*env)->DeleteLocalRef(env, stats);
        (*env)->DeleteLocalRef(env, room);
    }
    for (int i = 0; i < count; i++) (*env)->DeleteLocalRef(env, remotes[i]);
    (*env)->DeleteLocalRef(env, handler);
    (*env)->DeleteLocalRef(env, local_key);
}

static Frame *new_frame(void) {
    Frame *f = malloc(sizeof(Frame));
    f->refs = 1;
    f->data = malloc(WIDTH * HEIGHT * 3 / 2);
    memset(f->data, 16, WIDTH * HEIGHT);                      /* black: Y 16 */
    memset(f->data + WIDTH * HEIGHT, 128, WIDTH * HEIGHT / 2); /* U, V 128 */
    return f;
}

static long frame_release(Frame *f) {
    int refs = __atomic_sub_fetch(&f->refs, 1, __ATOMIC_SEQ_CST);
    if (refs == 0) {
        free(f->data);
        free(f);
    }
    return refs;
}

/* Hands one black frame to the sink and the video observer as a VideoFrameBridge. */
static void deliver_frame(JNIEnv *env, jobject key, jobject sink, jobject observer, int index) {
    Frame *f = new_frame();
    jobjectArray planes = (*env)->NewObjectArray(env, 3, c_byte_buffer, NULL);
    jint strides[3] = {WIDTH, WIDTH / 2, WIDTH / 2};
    long offsets[3] = {0, WIDTH * HEIGHT, WIDTH * HEIGHT * 5 / 4};
    for (int i = 0; i < 3; i++) {
        jobject plane = (*env)->NewDirectByteBuffer(env, f->data + offsets[i], i == 0 ? WIDTH * HEIGHT : WIDTH * HEIGHT / 4);
        (*env)->SetObjectArrayElement(env, planes, i, plane);
        (*env)->DeleteLocalRef(env, plane);
    }
    jintArray stride = (*env)->NewIntArray(env, 3);
    (*env)->SetIntArrayRegion(env, stride, 0, 3, strides);
    jobject frame = make(env, c_bridge, "(JIIIIIJI[Ljava/nio/ByteBuffer;[ILjava/nio/ByteBuffer;I[FLandroid/opengl/EGLContext;I)V",
                         (jlong) (intptr_t) f, 1, 1, WIDTH, HEIGHT, 1, (jlong) now_ms(), 3, planes, stride,
                         NULL, 0, NULL, NULL, index);
    if (frame != NULL) {
        call(env, sink, "onFrame", "(L" ENG "ILMVideoFrame;)V", frame);
        call(env, observer, "onRemoteVideoFrame", "(" KEY "L" ENG "ILMVideoFrame;)V", key, frame);
        /* the reference handed over for the calls; a sink that keeps the frame took its own */
        call(env, frame, "releaseRef", "()J");
        (*env)->DeleteLocalRef(env, frame);
    }
    (*env)->DeleteLocalRef(env, stride);
    (*env)->DeleteLocalRef(env, planes);
    frame_release(f);
}

/* One video tick: first-frame callbacks, then a frame for the sink and observer. */
static void video_tick(JNIEnv *env, Engine *e) {
    pthread_mutex_lock(&e->lock);
    jobject handler = local(env, e->handler), key = local(env, e->remotes[0]);
    jobject sink = local(env, e->sink), observer = local(env, e->video_observer);
    int decoded = e->first_video, render = !e->rendered_video && (e->has_canvas || e->sink != NULL);
    int index = (int) ++e->frame_index;
    e->first_video = 1;
    if (render) e->rendered_video = 1;
    pthread_mutex_unlock(&e->lock);

    jobject info = make(env, c_frame_info, "(III)V", WIDTH, HEIGHT, 1);
    if (!decoded) {
        call(env, handler, "onFirstRemoteVideoFrameDecoded", "(" KEY "L" ENG "LMVideoFrameInfo;)V", key, info);
        call(env, handler, "onRemoteVideoStateChanged", "(" KEY "II)V", key, 2, 0);
    }
    if (render) {
        call(env, handler, "onFirstRemoteVideoFrameRendered", "(" KEY "L" ENG "LMVideoFrameInfo;)V", key, info);
        call(env, handler, "onVideoFramePlayStateChanged", "(" KEY "Ljava/lang/String;I)V", key, NULL, 1);
    }
    if (sink != NULL || observer != NULL) deliver_frame(env, key, sink, observer, index);
    (*env)->DeleteLocalRef(env, info);
    (*env)->DeleteLocalRef(env, sink);
    (*env)->DeleteLocalRef(env, observer);
    (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, handler);
}

/* Queues a message for the room thread; references are taken of the arguments. */
static void queue_message(JNIEnv *env, Engine *e, int to_pod, jobject room, jobject uid, jobject text, jobject binary) {
    Message *m = calloc(1, sizeof(Message));
    m->to_pod = to_pod;
    m->room = (*env)->NewGlobalRef(env, room);
    m->uid = (*env)->NewGlobalRef(env, uid);
    m->text = (*env)->NewGlobalRef(env, text);
    m->binary = (*env)->NewGlobalRef(env, binary);
    pthread_mutex_lock(&e->lock);
    Message **end = &e->messages;
    while (*end != NULL) end = &(*end)->next;
    *end = m;
    pthread_cond_signal(&e->wake);
    pthread_mutex_unlock(&e->lock);
}

/* Hands each message on while the local user is still in its room, then frees it. */
static void deliver_messages(JNIEnv *env, Engine *e, Message *m) {
    while (m != NULL) {
        pthread_mutex_lock(&e->lock);
        int current = e->room != NULL && (*env)->IsSameObject(env, m->room, e->room);
        jobject handler = local(env, e->handler);
        pthread_mutex_unlock(&e->lock);
        if (current && m->to_pod) {
            jobject side = (*env)->CallStaticObjectMethod(env, c_pod_side, m_installed);
            jstring local_uid = field(env, m->room, "localUserId", "Ljava/lang/String;");
            if (m->text != NULL) {
                call(env, side, "onUserMessage", "(" ROOM "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                     m->room, local_uid, m->uid, m->text);
            } else {
                call(env, side, "onUserBinaryMessage", "(" ROOM "Ljava/lang/String;Ljava/lang/String;[B)V",
                     m->room, local_uid, m->uid, m->binary);
            }
            (*env)->DeleteLocalRef(env, local_uid);
            (*env)->DeleteLocalRef(env, side);
        } else if (current) {
            jstring room_id = field(env, m->room, "roomId", "Ljava/lang/String;");
            jobject key = make(env, c_remote_key, "(Ljava/lang/String;Ljava/lang/String;)V", room_id, m->uid);
            if (m->text != NULL) call(env, handler, "onUserMessageReceived", "(" KEY "Ljava/lang/String;)V", key, m->text);
            else call(env, handler, "onUserBinaryMessageReceived", "(" KEY "[B)V", key, m->binary);
            (*env)->DeleteLocalRef(env, key);
            (*env)->DeleteLocalRef(env, room_id);
        }
        (*env)->DeleteLocalRef(env, handler);
        Message *next = m->next;
        jobject refs[] = {m->room, m->uid, m->text, m->binary};
        for (int i = 0; i < 4; i++) if (refs[i] != NULL) (*env)->DeleteGlobalRef(env, refs[i]);
        free(m);
        m = next;
    }
}

/* Ends the local user's stay in its room: what the pod sends there from now on is dropped. */
static void close_room(JNIEnv *env, Engine *e) {
    pthread_mutex_lock(&g_rooms);
    pthread_mutex_lock(&e->lock);
    if (e->room != NULL) (*env)->SetLongField(env, e->room, f_room_engine, 0);
    set_ref(env, &e->room, NULL);
    pthread_mutex_unlock(&e->lock);
    pthread_mutex_unlock(&g_rooms);
}

static void *room_loop(void *arg) {
    Engine *e = arg;
    JNIEnv *env;
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL);
    pthread_mutex_lock(&e->lock);
    while (!e->quit) {
        int events = e->events;
        e->events = 0;
        int video = e->joined && e->remote_count > 0 && e->sub_video && !e->paused_video;
        if (events == 0 && e->messages == NULL) {
            if (video) {
                struct timespec until;
                clock_gettime(CLOCK_REALTIME, &until);
                until.tv_nsec += 1000000000L / FPS;
                if (until.tv_nsec >= 1000000000L) {
                    until.tv_sec++;
                    until.tv_nsec -= 1000000000L;
                }
                pthread_cond_timedwait(&e->wake, &e->lock, &until);
            } else {
                pthread_cond_wait(&e->wake, &e->lock);
            }
            events = e->events;
            e->events = 0;
            video = e->joined && e->remote_count > 0 && e->sub_video && !e->paused_video;
            if (e->quit) break;
        }
        Message *messages = e->messages;
        e->messages = NULL;
        pthread_mutex_unlock(&e->lock);
        if (events) handle_events(env, e, events);
        else if (video) video_tick(env, e);
        deliver_messages(env, e, messages);
        pthread_mutex_lock(&e->lock);
    }
    pthread_mutex_unlock(&e->lock);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

/* ---- LMEngineImpl ---- */

#define E ((Engine *) (intptr_t) ptr)

LM(jlong, NativeCreateEngine)(JNIEnv *env, jclass cls, jobject context, jobject egl, jobject config,
                              jobject handler, jstring params) {
    Engine *e = calloc(1, sizeof(Engine));
    pthread_mutex_init(&e->lock, NULL);
    pthread_cond_init(&e->wake, NULL);
    e->handler = (*env)->NewGlobalRef(env, handler);
    e->context = (*env)->NewGlobalRef(env, context);
    e->audio_render_type = 1;
    e->audio_source = 1;
    e->capture_volume = 100;
    e->playback_volume = 100;
    if (pthread_create(&e->thread, NULL, room_loop, e) != 0) {
        free(e);
        return 0;
    }
    return (jlong) (intptr_t) e;
}

LM(void, NativeDestroyEngine)(JNIEnv *env, jclass cls, jlong ptr) {
    Engine *e = E;
    pthread_mutex_lock(&e->lock);
    e->quit = 1;
    pthread_cond_signal(&e->wake);
    pthread_mutex_unlock(&e->lock);
    pthread_join(e->thread, NULL);
    stop_player(env, e);
    close_room(env, e);
    deliver_messages(env, e, e->messages); /* out of the room: only freed */
    call(env, e->sender, "release", "()V");
    jobject *refs[] = {&e->handler, &e->context, &e->engine, &e->local_key, &e->audio_observer,
                       &e->video_observer, &e->sink, &e->capture_config, &e->sender};
    for (unsigned i = 0; i < sizeof(refs) / sizeof(refs[0]); i++) set_ref(env, refs[i], NULL);
    for (int i = 0; i < e->remote_count; i++) set_ref(env, &e->remotes[i], NULL);
    pthread_cond_destroy(&e->wake);
    pthread_mutex_destroy(&e->lock);
    free(e);
}

LM(jstring, NativeGetSDKVersion)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "2.28.10.0");
}

LM(jint, NativeJoinRoom)(JNIEnv *env, jobject thiz, jlong ptr, jobject local_key, jobject room_config,
                         jobject server_config) {
    Engine *e = E;
    jobjectArray rooms = field(env, server_config, "rooms", "[L" ENG "LMRoom;");
    jsize room_count = rooms != NULL ? (*env)->GetArrayLength(env, rooms) : 0;
    pthread_mutex_lock(&e->lock);
    if (e->joined) {
        pthread_mutex_unlock(&e->lock);
        return -1;
    }
    int valid = room_count > 0;
    for (int i = 0; i < e->remote_count; i++) set_ref(env, &e->remotes[i], NULL);
    e->remote_count = 0;
    for (jsize r = 0; r < room_count; r++) {
        jobject room = (*env)->GetObjectArrayElement(env, rooms, r);
        jstring token = field(env, room, "roomToken", "Ljava/lang/String;");
        if (token == NULL || (*env)->GetStringLength(env, token) == 0) valid = 0;
        jstring room_id = field(env, room, "roomId", "Ljava/lang/String;");
        jobjectArray users = field(env, room, "subscriptionList", "[Ljava/lang/String;");
        jsize user_count = users != NULL ? (*env)->GetArrayLength(env, users) : 0;
        for (jsize u = 0; u < user_count && e->remote_count < MAX_REMOTES; u++) {
            jstring uid = (*env)->GetObjectArrayElement(env, users, u);
            jobject key = make(env, c_remote_key, "(Ljava/lang/String;Ljava/lang/String;)V", room_id, uid);
            set_ref(env, &e->remotes[e->remote_count++], key);
            (*env)->DeleteLocalRef(env, key);
            (*env)->DeleteLocalRef(env, uid);
        }
        (*env)->DeleteLocalRef(env, users);
        (*env)->DeleteLocalRef(env, room_id);
        (*env)->DeleteLocalRef(env, token);
        (*env)->DeleteLocalRef(env, room);
    }
    set_ref(env, &e->local_key, local_key);
    if (valid) {
        jstring room_id = field(env, local_key, "roomId", "Ljava/lang/String;");
        jstring uid = field(env, local_key, "userId", "Ljava/lang/String;");
        jobject room = make(env, c_room, "(JLjava/lang/String;Ljava/lang/String;)V", ptr, room_id, uid);
        set_ref(env, &e->room, room);
        (*env)->DeleteLocalRef(env, room);
        (*env)->DeleteLocalRef(env, uid);
        (*env)->DeleteLocalRef(env, room_id);
    }
    e->joined = valid;
    e->sub_audio = valid && room_config != NULL && bool_field(env, room_config, "isAutoSubscribeAudio");
    e->sub_video = valid && room_config != NULL && bool_field(env, room_config, "isAutoSubscribeVideo");
    e->join_ms = now_ms();
    e->first_video = e->rendered_video = 0;
    e->events |= valid ? EV_JOIN : EV_JOIN_FAILED;
    pthread_cond_signal(&e->wake);
    pthread_mutex_unlock(&e->lock);
    return 0;
}

LM(jint, NativeLeaveRoom)(JNIEnv *env, jobject thiz, jlong ptr, jobject local_key) {
    Engine *e = E;
    close_room(env, e);
    pthread_mutex_lock(&e->lock);
    int joined = e->joined;
    e->joined = e->sub_audio = e->sub_video = 0;
    if (joined) e->events |= EV_LEAVE;
    pthread_cond_signal(&e->wake);
    pthread_mutex_unlock(&e->lock);
    return joined ? 0 : -1;
}

static jint subscribe(Engine *e, jint type, int on) {
    pthread_mutex_lock(&e->lock);
    if (!e->joined) {
        pthread_mutex_unlock(&e->lock);
        return -1;
    }
    if (type & 1) {
        if (on && !e->sub_video) e->first_video = e->rendered_video = 0; /* a new subscription's first frames */
        e->sub_video = on;
    }
    if (type & 2) e->sub_audio = on;
    e->events |= EV_SUBSCRIBE;
    pthread_cond_signal(&e->wake);
    pthread_mutex_unlock(&e->lock);
    return 0;
}

LM(jint, NativeSubscribeStream)(JNIEnv *env, jobject thiz, jlong ptr, jobject key, jint type) {
    return subscribe(E, type, 1);
}

LM(jint, NativeUnsubscribeStream)(JNIEnv *env, jobject thiz, jlong ptr, jobject key, jint type) {
    return subscribe(E, type, 0);
}

/* type: 0 audio, 1 video, 2 both */
static jint pause_streams(Engine *e, jint type, int paused) {
    pthread_mutex_lock(&e->lock);
    if (type != 1) e->paused_audio = paused;
    if (type != 0) e->paused_video = paused;
    pthread_cond_signal(&e->wake);
    pthread_mutex_unlock(&e->lock);
    return 0;
}

LM(jint, NativePauseAllSubscribedStream)(JNIEnv *env, jobject thiz, jlong ptr, jstring uid, jint type) {
    return pause_streams(E, type, 1);
}

LM(jint, NativeResumeAllSubscribedStream)(JNIEnv *env, jobject thiz, jlong ptr, jstring uid, jint type) {
    return pause_streams(E, type, 0);
}

/* Queues text or a copy of binary for the pod side; returns the message id, -1 out of a room. */
static jint send_message(JNIEnv *env, Engine *e, jobject key, jstring text, jbyteArray binary) {
    pthread_mutex_lock(&e->lock);
    jint id = e->joined ? (jint) ++e->message_id : -1;
    jobject room = local(env, e->room);
    pthread_mutex_unlock(&e->lock);
    if (id > 0) {
        jstring uid = field(env, key, "userId", "Ljava/lang/String;");
        jbyteArray copy = NULL;
        if (binary != NULL) {
            jsize length = (*env)->GetArrayLength(env, binary);
            jbyte *bytes = (*env)->GetByteArrayElements(env, binary, NULL);
            copy = (*env)->NewByteArray(env, length);
            (*env)->SetByteArrayRegion(env, copy, 0, length, bytes);
            (*env)->ReleaseByteArrayElements(env, binary, bytes, JNI_ABORT);
        }
        queue_message(env, e, 1, room, uid, text, copy);
        (*env)->DeleteLocalRef(env, copy);
        (*env)->DeleteLocalRef(env, uid);
    }
    (*env)->DeleteLocalRef(env, room);
    return id;
}

LM(jint, NativeSendUserMessage)(JNIEnv *env, jobject thiz, jlong ptr, jobject key, jstring message, jint mode) {
    return send_message(env, E, key, message, NULL);
}

LM(jint, NativeSendUserBinaryMessage)(JNIEnv *env, jobject thiz, jlong ptr, jobject key, jbyteArray message, jint mode) {
    return send_message(env, E, key, NULL, message);
}

/* ---- NativePodRoom: what the pod sends to the local user ---- */

JNIEXPORT void JNICALL Java_com_bytedance_llama_cllama_engine_NativePodRoom_receive(
        JNIEnv *env, jobject room, jstring from, jstring text, jbyteArray binary) {
    pthread_mutex_lock(&g_rooms);
    Engine *e = (Engine *) (intptr_t) (*env)->GetLongField(env, room, f_room_engine);
    if (e != NULL) queue_message(env, e, 0, room, from, text, binary);
    pthread_mutex_unlock(&g_rooms);
}

static jint store_ref(JNIEnv *env, Engine *e, jobject *slot, jobject value) {
    pthread_mutex_lock(&e->lock);
    set_ref(env, slot, value);
    pthread_cond_signal(&e->wake);
    pthread_mutex_unlock(&e->lock);
    return 0;
}

LM(jint, NativeRegisterAudioFrameObserver)(JNIEnv *env, jobject thiz, jlong ptr, jobject observer) {
    return store_ref(env, E, &E->audio_observer, observer);
}

LM(jint, NativeRegisterVideoFrameObserver)(JNIEnv *env, jobject thiz, jlong ptr, jobject observer) {
    return store_ref(env, E, &E->video_observer, observer);
}

LM(jint, NativeSetRemoteVideoRender)(JNIEnv *env, jobject thiz, jlong ptr, jobject key, jobject sink, jobject config) {
    return store_ref(env, E, &E->sink, sink);
}

LM(void, NativeSetupRemoteVideo)(JNIEnv *env, jobject thiz, jlong ptr, jobject key, jobject view, jint mode, jint rotation) {
    pthread_mutex_lock(&E->lock);
    E->has_canvas = view != NULL;
    pthread_mutex_unlock(&E->lock);
}

LM(void, NativeDestroyRemoteVideo)(JNIEnv *env, jobject thiz, jlong ptr, jobject key) {
    pthread_mutex_lock(&E->lock);
    E->has_canvas = 0;
    pthread_mutex_unlock(&E->lock);
}

LM(jint, NativeSetAudioRenderType)(JNIEnv *env, jobject thiz, jlong ptr, jint type) {
    E->audio_render_type = type;
    return 0;
}

LM(jint, NativeSetAudioSourceType)(JNIEnv *env, jobject thiz, jlong ptr, jint type) {
    E->audio_source = type;
    return 0;
}

LM(jint, NativeSetAudioCaptureConfig)(JNIEnv *env, jobject thiz, jlong ptr, jobject config) {
    return store_ref(env, E, &E->capture_config, config);
}

/* The internal source records the microphone through an AudioStreamSender, whose frames come
 * back through the engine's AudioStreamSenderListener methods. */
LM(jint, NativeStartAudioCapture)(JNIEnv *env, jobject thiz, jlong ptr) {
    Engine *e = E;
    if (e->audio_source != 1) return 0;
    if (e->sender == NULL) {
        jstring dir = (*env)->NewStringUTF(env, "");
        jobject sender = make(env, c_sender, "(JLandroid/content/Context;Ljava/lang/String;)V", ptr, e->context, dir);
        if (sender == NULL) return -1;
        store_ref(env, e, &e->sender, sender);
        store_ref(env, e, &e->engine, thiz);
        call(env, sender, "setLocalAudioCaptureVolume", "(I)I", e->capture_volume);
        (*env)->DeleteLocalRef(env, sender);
        (*env)->DeleteLocalRef(env, dir);
    }
    if (e->capture_config != NULL) {
        call(env, e->sender, "setAudioCaptureConfig", "(L" ENG "LMAudioCaptureConfig;)I", e->capture_config);
    }
    return (jint) call(env, e->sender, "startAudioCapture", "()I");
}

LM(void, NativeStopAudioCapture)(JNIEnv *env, jobject thiz, jlong ptr) {
    call(env, E->sender, "stopAudioCapture", "()V");
}

LM(jint, NativeSetLocalAudioCaptureVolume)(JNIEnv *env, jobject thiz, jlong ptr, jint volume) {
    E->capture_volume = volume;
    call(env, E->sender, "setLocalAudioCaptureVolume", "(I)I", volume);
    return 0;
}

LM(jint, NativeGetLocalAudioCaptureVolume)(JNIEnv *env, jobject thiz, jlong ptr) {
    return E->capture_volume;
}

LM(jint, NativeSetRemoteAudioPlaybackVolume)(JNIEnv *env, jobject thiz, jlong ptr, jint volume) {
    pthread_mutex_lock(&E->lock);
    jobject player = local(env, E->player);
    E->playback_volume = volume;
    pthread_mutex_unlock(&E->lock);
    call(env, player, "setRemoteAudioPlaybackVolume", "(I)I", volume);
    (*env)->DeleteLocalRef(env, player);
    return 0;
}

LM(jint, NativeGetRemoteAudioPlaybackVolume)(JNIEnv *env, jobject thiz, jlong ptr) {
    return E->playback_volume;
}

static void fill_audio_frame(JNIEnv *env, jobject frame, long long pts) {
    call(env, frame, "setSampleRate", "(I)V", 4); /* 48 kHz */
    call(env, frame, "setChannels", "(I)V", 2);
    call(env, frame, "setBitsPerSample", "(I)V", 1); /* 16-bit */
    call(env, frame, "setSamples", "(I)V", 480);
    call(env, frame, "setPtsMs", "(J)V", (jlong) pts);
}

/* External audio render: the app pulls 10 ms of what the room plays. */
LM(jint, NativePullExternalAudioFrame)(JNIEnv *env, jobject thiz, jlong ptr, jobject frame) {
    Engine *e = E;
    pthread_mutex_lock(&e->lock);
    int playing = e->joined && e->sub_audio && !e->paused_audio;
    long long pts = e->audio_pts;
    if (playing) e->audio_pts += 10;
    pthread_mutex_unlock(&e->lock);
    if (!playing) return -1;
    fill_audio_frame(env, frame, pts);
    return 0;
}

/* Published media goes nowhere: there is no network behind this room. */
LM(jint, NativePushExternalAudioFrame)(JNIEnv *env, jobject thiz, jlong ptr, jbyteArray data, jlong ts) {
    return 0;
}

LM(jint, NativePushExternalVideoFrame)(JNIEnv *env, jobject thiz, jlong ptr, jobject frame) {
    Engine *e = E;
    Frame *f = calloc(1, sizeof(Frame));
    f->refs = 1;
    pthread_mutex_lock(&e->lock);
    jlong index = ++e->frame_index;
    jobject observer = local(env, e->video_observer);
    pthread_mutex_unlock(&e->lock);
    call(env, frame, "setNativeLMVideoFrame", "(J)V", (jlong) (intptr_t) f);
    call(env, frame, "setFrameIndex", "(J)V", index);
    call(env, observer, "onLocalVideoFrame", "(L" ENG "LMVideoFrame;)V", frame);
    (*env)->DeleteLocalRef(env, observer);
    return 0;
}

LM(jint, NativePublishStream)(JNIEnv *env, jobject thiz, jlong ptr, jint type) { return 0; }
LM(jint, NativeUnpublishStream)(JNIEnv *env, jobject thiz, jlong ptr, jint type) { return 0; }
LM(jint, NativeSetAudioEncoderConfig)(JNIEnv *env, jobject thiz, jlong ptr, jobject config) { return 0; }
LM(jint, NativeSetVideoEncoderConfig)(JNIEnv *env, jobject thiz, jlong ptr, jobject config) { return 0; }
LM(jint, NativeSetAudioScenario)(JNIEnv *env, jobject thiz, jlong ptr, jint scenario) { return 0; }
LM(jint, NativeSetVideoRenderType)(JNIEnv *env, jobject thiz, jlong ptr, jint type) { return 0; }
LM(jint, NativeSetVideoSourceType)(JNIEnv *env, jobject thiz, jlong ptr, jint type) { return 0; }
LM(jint, NativeSetRuntimeParameters)(JNIEnv *env, jobject thiz, jlong ptr, jstring params) { return 0; }
LM(jint, NativeUpdateToken)(JNIEnv *env, jobject thiz, jlong ptr, jstring token, jstring extra) { return 0; }
LM(void, NativeSetAppState)(JNIEnv *env, jobject thiz, jlong ptr, jstring state) {}
LM(void, NativeSetRenderedFrameInfo)(JNIEnv *env, jobject thiz, jlong ptr, jobject key, jobject info) {}
/* Async render, network detection and an app HTTP service are not offered. */
LM(jint, NativeSetExternalAsyncRenderMode)(JNIEnv *env, jobject thiz, jlong ptr, jint mode) { return -1; }
LM(jint, NativeStartNetworkDetection)(JNIEnv *env, jobject thiz, jlong ptr, jboolean up, jint up_ms,
                                      jboolean down, jint down_ms) { return -1; }
LM(jint, NativeStopNetworkDetection)(JNIEnv *env, jobject thiz, jlong ptr) { return 0; }
LM(jint, NativeRegisterHttpService)(JNIEnv *env, jobject thiz, jobject callback, jlong ptr, jobject service) { return -1; }
LM(void, NativeNotifyHttpCallBack)(JNIEnv *env, jobject thiz, jlong ptr, jint code, jstring data) {}

/* ---- LMAudioPlayer: every 10 ms its thread pulls what the room plays ---- */

JNIEXPORT void JNICALL Java_com_bytedance_llama_cllama_engine_LMAudioPlayer_NativeGetPlayoutData(
        JNIEnv *env, jobject player, jlong ptr) {
    Engine *e = E;
    pthread_mutex_lock(&e->lock);
    int playing = e->joined && e->remote_count > 0 && e->sub_audio && !e->paused_audio;
    int first = playing && e->first_audio, internal = e->audio_render_type == 1;
    jobject handler = local(env, e->handler), key = local(env, e->remotes[0]);
    jobject observer = local(env, e->audio_observer);
    long long pts = e->audio_pts;
    if (playing) {
        e->first_audio = 0;
        e->audio_pts += 10;
    }
    pthread_mutex_unlock(&e->lock);
    if (playing) {
        if (first) {
            jobject info = make(env, c_audio_info, "(IIIII)V", 48000, 2, 16, 480, 10);
            call(env, handler, "onFirstRemoteAudioFrame", "(" KEY "L" ENG "LMAudioFrameInfo;)V", key, info);
            (*env)->DeleteLocalRef(env, info);
        }
        if (internal) {
            jbyteArray silence = (*env)->NewByteArray(env, PLAYOUT_BYTES);
            call(env, player, "write", "([BJ)I", silence, (jlong) pts);
            (*env)->DeleteLocalRef(env, silence);
        } else if (observer != NULL) {
            jobject frame = make(env, c_audio_frame, "(I)V", PLAYOUT_BYTES);
            fill_audio_frame(env, frame, pts);
            call(env, observer, "onRemoteAudioFrame", "(" KEY "L" ENG "LMAudioFrame;)V", key, frame);
            (*env)->DeleteLocalRef(env, frame);
        }
    }
    (*env)->DeleteLocalRef(env, observer);
    (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, handler);
}

/* ---- frames handed to Java ---- */

JNIEXPORT void JNICALL Java_com_bytedance_llama_cllama_engine_LMVideoFrame_NativeReleaseMemory(
        JNIEnv *env, jobject frame, jlong handle) {
    Frame *f = (Frame *) (intptr_t) handle;
    frame_release(f);
}

JNIEXPORT void JNICALL Java_com_bytedance_llama_cllama_VideoFrameBridge_nativeAddRef(
        JNIEnv *env, jclass cls, jlong handle) {
    __atomic_add_fetch(&((Frame *) (intptr_t) handle)->refs, 1, __ATOMIC_SEQ_CST);
}

JNIEXPORT jlong JNICALL Java_com_bytedance_llama_cllama_VideoFrameBridge_nativeReleaseRef(
        JNIEnv *env, jclass cls, jlong handle) {
    return frame_release((Frame *) (intptr_t) handle);
}

/* ---- AudioStreamSender: microphone frames go to the engine's listener methods ---- */

#define SENDER(ret, name) JNIEXPORT ret JNICALL Java_com_bytedance_llama_cllama_engine_microphone_AudioStreamSender_##name

static jobject engine_object(JNIEnv *env, jlong ptr) {
    pthread_mutex_lock(&E->lock);
    jobject engine = local(env, E->engine);
    pthread_mutex_unlock(&E->lock);
    return engine;
}

SENDER(void, nativeOnMicrophoneOutputFirstFrame)(JNIEnv *env, jclass cls, jlong ptr, jint rate, jint bits, jint channels) {
    jobject engine = engine_object(env, ptr);
    call(env, engine, "onMicrophoneOutputFirstFrame", "(III)V", rate, bits, channels);
    (*env)->DeleteLocalRef(env, engine);
}

SENDER(void, nativeOnMicrophoneOutputFrame)(JNIEnv *env, jclass cls, jlong ptr, jbyteArray data, jint length, jlong ts) {
    jobject engine = engine_object(env, ptr);
    call(env, engine, "onMicrophoneOutputFrame", "([BIJ)V", data, length, ts);
    (*env)->DeleteLocalRef(env, engine);
}

SENDER(void, nativeOnMicrophoneError)(JNIEnv *env, jclass cls, jlong ptr, jint error, jstring message) {
    jobject engine = engine_object(env, ptr);
    call(env, engine, "onMicrophoneError", "(ILjava/lang/String;)V", error, message);
    (*env)->DeleteLocalRef(env, engine);
}
