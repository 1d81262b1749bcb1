/*
 * jnifacade: the native side of com.belbelio.dragonfly.jni.JNIFacade, for Linux. The Maven build
 * compiles it with gcc into target/classes/linux-pentium/rel/jnifacade.so, the resource JNIFacade
 * loads. Every entry point is a static synchronized native, so calls arrive one at a time.
 *
 * Platform identifiers are os-arch, for example linux-pentium, win_32-pentium or all-all. Each tag
 * names a set of hosts, and the tags of each part form a tree (OS_TREE, ARCH_TREE): a tag includes
 * itself and everything below it. An OS tag os_x (linux_2, win_32) lies below os, "pc" is the
 * Windows family, and a bare word such as unix stands for unix-all. A 64-bit x86 host runs pentium
 * code, so x86_64 lies below pentium. One identifier includes another when both of its tags do; two
 * overlap when, in each part, one tag includes the other. An unknown tag throws
 * UnknownOSArchException, except in platformKnown and in the expression that platformIncludes tests
 * (Graph asks about "whatever"): no set includes an unknown expression.
 *
 * The registry, shortcuts, shellExecute and rebooting exist only on Windows; here they throw.
 */
#define _GNU_SOURCE /* nftw, readlink, symlink */
#include <jni.h>
#include <ctype.h>
#include <dirent.h>
#include <errno.h>
#include <ftw.h>
#include <grp.h>
#include <limits.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/statvfs.h>
#include <sys/utsname.h>
#include <unistd.h>

#define JF(name) JNICALL Java_com_belbelio_dragonfly_jni_JNIFacade_##name
#define TAG 64

typedef struct { const char *tag, *parent; } node;
static const node OS_TREE[] = {{"all", NULL}, {"win", "all"}, {"unix", "all"}, {"macos", "all"},
    {"linux", "unix"}, {"solaris", "unix"}, {"hpux", "unix"}, {"darwin", "unix"}, {NULL, NULL}};
static const node ARCH_TREE[] = {{"all", NULL}, {"x86", "all"}, {"pentium", "x86"},
    {"x86_64", "pentium"}, {"sparc", "all"}, {"hppa", "all"}, {"ppc", "all"}, {NULL, NULL}};

static char host_arch[TAG], host[2 * TAG];

static void throw_new(JNIEnv *env, const char *cls, const char *msg)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c) (*env)->ThrowNew(env, c, msg);
}

/* ENOENT reads "does not exist", which DefaultNative turns into FileNotFoundException. */
static void throw_errno(JNIEnv *env, const char *call, const char *path)
{
    char msg[PATH_MAX + 256];
    if (errno == ENOENT) snprintf(msg, sizeof msg, "%s: %s does not exist", call, path);
    else snprintf(msg, sizeof msg, "%s: %s: %s", call, path, strerror(errno));
    throw_new(env, "java/io/IOException", msg);
}

/* Copies s into buf as UTF-8; 0 with an exception pending when s is null or too long. */
static int str(JNIEnv *env, jstring s, char *buf, size_t n)
{
    const char *c;
    if (!s) { throw_new(env, "java/lang/NullPointerException", "null argument"); return 0; }
    if (!(c = (*env)->GetStringUTFChars(env, s, NULL))) return 0;
    int ok = strlen(c) < n;
    if (ok) strcpy(buf, c);
    else throw_new(env, "java/io/IOException", "argument too long");
    (*env)->ReleaseStringUTFChars(env, s, c);
    return ok;
}

/* Sets *parent to the tag's parent (NULL for "all") and returns 1, or returns 0 if unknown. */
static int parent(const char *tag, int os, char *buf, const char **parent_tag)
{
    const node *t;
    for (t = os ? OS_TREE : ARCH_TREE; t->tag; t++)
        if (!strcmp(t->tag, tag)) { *parent_tag = t->parent; return 1; }
    const char *u = strrchr(tag, '_'), *p;
    char up[TAG];
    if (os && u && u > tag && u[1] && (size_t)(u - tag) < TAG) {
        memcpy(buf, tag, u - tag);
        buf[u - tag] = 0;
        *parent_tag = buf;
        return strcmp(buf, "all") && parent(buf, 1, up, &p);
    }
    *parent_tag = "all";
    return !os && !strcmp(tag, host_arch); /* this host's own arch, where the table lacks it */
}

/* 1 if the known tag lies at or below general. */
static int within(const char *tag, const char *general, int os)
{
    char buf[TAG];
    const char *p;
    if (!strcmp(tag, general)) return 1;
    return parent(tag, os, buf, &p) && p && within(p, general, os);
}

typedef struct { char os[TAG], arch[TAG]; } platform;

/* Splits an identifier into its tags; 0 if a tag is unknown (thrown as UnknownOSArchException
 * when throw_unknown is set) or an exception is pending. */
static int parse(JNIEnv *env, jstring s, platform *p, int throw_unknown)
{
    char id[2 * TAG], buf[TAG], *dash;
    const char *par, *bad = NULL;
    if (!str(env, s, id, sizeof id)) return 0;
    dash = strchr(id, '-');
    if (dash) *dash = 0;
    if (strlen(id) >= TAG || (dash && strlen(dash + 1) >= TAG)) bad = id;
    else {
        strcpy(p->os, strcmp(id, "pc") ? id : "win");
        strcpy(p->arch, dash ? dash + 1 : "all");
        if (!parent(p->os, 1, buf, &par)) bad = p->os;
        else if (!parent(p->arch, 0, buf, &par)) bad = p->arch;
    }
    if (bad && throw_unknown) {
        jclass c = (*env)->FindClass(env, "com/belbelio/dragonfly/jni/UnknownOSArchException");
        jmethodID m = c ? (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;Z)V") : NULL;
        jstring tag = m ? (*env)->NewStringUTF(env, bad) : NULL;
        jobject e = tag ? (*env)->NewObject(env, c, m, tag, (jboolean)(bad != p->arch)) : NULL;
        if (e) (*env)->Throw(env, e);
    }
    return !bad;
}

static int includes(const platform *set, const platform *p)
{
    return within(p->os, set->os, 1) && within(p->arch, set->arch, 0);
}

static int overlaps(const platform *a, const platform *b)
{
    return (within(a->os, b->os, 1) || within(b->os, a->os, 1))
        && (within(a->arch, b->arch, 0) || within(b->arch, a->arch, 0));
}

JNIEXPORT void JF(initialiseLibrary)(JNIEnv *env, jclass cls)
{
    struct utsname u;
    char *m = u.machine, *c;
    if (uname(&u)) { strcpy(u.sysname, "linux"); strcpy(u.machine, "unknown"); }
    for (c = u.sysname; *c; c++) *c = tolower((unsigned char)*c);
    if (strlen(m) == 4 && m[0] == 'i' && m[2] == '8' && m[3] == '6') m = "pentium";
    else if (!strcmp(m, "x86_64") || !strcmp(m, "amd64")) m = "x86_64";
    else if (!strncmp(m, "sparc", 5) || !strncmp(m, "sun4", 4)) m = "sparc";
    else if (!strncmp(m, "parisc", 6)) m = "hppa";
    else if (!strncmp(m, "ppc", 3) || !strncmp(m, "powerpc", 7)) m = "ppc";
    snprintf(host_arch, sizeof host_arch, "%.*s", TAG - 1, m);
    snprintf(host, sizeof host, "%.*s-%s", TAG - 1, u.sysname, host_arch);
}

JNIEXPORT jstring JF(getPlatformIdentifier)(JNIEnv *env, jclass cls)
{
    if (!host[0]) Java_com_belbelio_dragonfly_jni_JNIFacade_initialiseLibrary(env, cls);
    return (*env)->NewStringUTF(env, host);
}

JNIEXPORT jboolean JF(platformOverlaps)(JNIEnv *env, jclass cls, jstring p1, jstring p2)
{
    platform a, b;
    return parse(env, p1, &a, 1) && parse(env, p2, &b, 1) && overlaps(&a, &b);
}

JNIEXPORT jboolean JF(platformIncludes)(JNIEnv *env, jclass cls, jstring set, jstring expr)
{
    platform a, b;
    return parse(env, set, &a, 1) && parse(env, expr, &b, 0) && includes(&a, &b);
}

JNIEXPORT jboolean JF(platformIncluded)(JNIEnv *env, jclass cls, jstring expr, jstring set)
{
    return Java_com_belbelio_dragonfly_jni_JNIFacade_platformIncludes(env, cls, set, expr);
}

JNIEXPORT jboolean JF(platformKnown)(JNIEnv *env, jclass cls, jstring s)
{
    platform p;
    return parse(env, s, &p, 0);
}

/* 0 for the same set, negative when platform lies inside another, positive when it holds
 * another; unrelated identifiers are ordered by their tags. */
JNIEXPORT jint JF(compare)(JNIEnv *env, jclass cls, jstring platform1, jstring another)
{
    platform a, b;
    int in, out, c;
    if (!parse(env, platform1, &a, 1) || !parse(env, another, &b, 1)) return 0;
    in = includes(&b, &a);
    out = includes(&a, &b);
    if (in || out) return out - in;
    c = strcmp(a.os, b.os) ? strcmp(a.os, b.os) : strcmp(a.arch, b.arch);
    return c < 0 ? -1 : 1;
}

JNIEXPORT jlong JF(getFreeDiskSpace)(JNIEnv *env, jclass cls, jstring directory)
{
    char path[PATH_MAX];
    struct statvfs st;
    if (!str(env, directory, path, sizeof path)) return 0;
    if (statvfs(path, &st)) { throw_errno(env, "getFreeDiskSpace", path); return 0; }
    return (jlong)st.f_bavail * (jlong)st.f_frsize;
}

/* No file operation is deferred to a reboot here. */
JNIEXPORT jboolean JF(isRebootNeeded)(JNIEnv *env, jclass cls) { return JNI_FALSE; }

JNIEXPORT jboolean JF(isCurrentUserAdministrator)(JNIEnv *env, jclass cls) { return geteuid() == 0; }

static void no_registry(JNIEnv *env)
{
    throw_new(env, "java/io/IOException", "the Windows registry is not available on this platform");
}

JNIEXPORT jobjectArray JF(getRegistryEntries)(JNIEnv *env, jclass cls, jstring hive, jstring key)
{
    no_registry(env);
    return NULL;
}

JNIEXPORT jbyteArray JF(getRegistryValue)(JNIEnv *env, jclass cls, jstring hive, jstring key, jstring value)
{
    no_registry(env);
    return NULL;
}

JNIEXPORT void JF(setRegistryValue)(JNIEnv *env, jclass cls, jstring hive, jstring key, jstring value,
                                    jstring type, jbyteArray data)
{
    no_registry(env);
}

JNIEXPORT void JF(deleteRegistryKey)(JNIEnv *env, jclass cls, jstring hive, jstring key, jstring note)
{
    no_registry(env);
}

JNIEXPORT jboolean JF(registryKeyExists)(JNIEnv *env, jclass cls, jstring hive, jstring key, jstring note)
{
    no_registry(env);
    return JNI_FALSE;
}

/* DefaultNative passes (read, write, execute, umask): each flag grants that right to owner,
 * group and others, and the bits of umask are then taken away. */
JNIEXPORT void JF(setPermissions)(JNIEnv *env, jclass cls, jstring file, jboolean read, jboolean write,
                                  jboolean execute, jint umask)
{
    char path[PATH_MAX];
    mode_t mode = (read ? 0444 : 0) | (write ? 0222 : 0) | (execute ? 0111 : 0);
    if (str(env, file, path, sizeof path) && chmod(path, mode & ~umask & 0777))
        throw_errno(env, "setPermissions", path);
}

JNIEXPORT jboolean JF(setGroup)(JNIEnv *env, jclass cls, jstring file, jstring groupName)
{
    char path[PATH_MAX], name[256], msg[300];
    struct group *g;
    if (!str(env, file, path, sizeof path) || !str(env, groupName, name, sizeof name)) return JNI_FALSE;
    if (!(g = getgrnam(name))) {
        snprintf(msg, sizeof msg, "setGroup: unknown group %s", name);
        throw_new(env, "java/io/IOException", msg);
        return JNI_FALSE;
    }
    if (chown(path, (uid_t)-1, g->gr_gid)) { throw_errno(env, "setGroup", path); return JNI_FALSE; }
    return JNI_TRUE;
}

JNIEXPORT void JF(createOrDeleteShortcut)(JNIEnv *env, jclass cls, jstring a, jstring b, jstring c,
                                          jstring d, jstring e, jstring f, jstring g, jstring h)
{
    throw_new(env, "java/io/IOException", "shortcuts are only available on Windows");
}

static int remove_entry(const char *path, const struct stat *st, int flag, struct FTW *ftw)
{
    return remove(path);
}

JNIEXPORT void JF(deleteTree)(JNIEnv *env, jclass cls, jstring dirName)
{
    char path[PATH_MAX];
    if (str(env, dirName, path, sizeof path) && nftw(path, remove_entry, 16, FTW_DEPTH | FTW_PHYS))
        throw_errno(env, "deleteTree", path);
}

/* Strips trailing separators, but leaves "/" alone. */
static void trim(char *path)
{
    size_t n = strlen(path);
    while (n > 1 && path[n - 1] == '/') path[--n] = 0;
}

JNIEXPORT void JF(delete)(JNIEnv *env, jclass cls, jstring object)
{
    char path[PATH_MAX];
    struct stat st;
    if (!str(env, object, path, sizeof path)) return;
    trim(path);
    if (lstat(path, &st) || (S_ISDIR(st.st_mode) ? rmdir(path) : unlink(path)))
        throw_errno(env, "delete", path);
}

/* Removes dirName and then its parents while they are empty, down to the directory that has
 * firstCandidateInstalltreeLevel path components; a missing directory is passed over. */
JNIEXPORT void JF(cleanEmptyDirectories)(JNIEnv *env, jclass cls, jstring dirName, jint level)
{
    char path[PATH_MAX], *c, *slash;
    int depth;
    if (!str(env, dirName, path, sizeof path)) return;
    trim(path);
    for (;;) {
        for (depth = 0, c = path; *c; c++) depth += *c != '/' && (c == path || c[-1] == '/');
        if (depth == 0 || depth < level) return;
        if (rmdir(path) && errno != ENOENT) {
            if (errno != ENOTEMPTY && errno != EEXIST) throw_errno(env, "cleanEmptyDirectories", path);
            return;
        }
        if (!(slash = strrchr(path, '/'))) return;
        *slash = 0;
        trim(path);
    }
}

JNIEXPORT jint JF(getCurrentProcessID)(JNIEnv *env, jclass cls) { return getpid(); }

static int same_file(const char *path, const struct stat *f)
{
    struct stat st;
    return !stat(path, &st) && st.st_dev == f->st_dev && st.st_ino == f->st_ino;
}

/* The ids (Integer) of the processes that run f or hold it open. */
JNIEXPORT jobject JF(getFileOwners)(JNIEnv *env, jclass cls, jobject f)
{
    jclass setc = (*env)->FindClass(env, "java/util/HashSet"), intc = (*env)->FindClass(env, "java/lang/Integer");
    if (!setc || !intc) return NULL;
    jmethodID add = (*env)->GetMethodID(env, setc, "add", "(Ljava/lang/Object;)Z");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, intc, "valueOf", "(I)Ljava/lang/Integer;");
    jmethodID abs = f ? (*env)->GetMethodID(env, (*env)->GetObjectClass(env, f), "getAbsolutePath", "()Ljava/lang/String;") : NULL;
    jobject set = (*env)->NewObject(env, setc, (*env)->GetMethodID(env, setc, "<init>", "()V"));
    char path[PATH_MAX], p[64], fdp[PATH_MAX];
    struct stat target;
    struct dirent *pe, *fe;
    DIR *proc, *fds;
    if (!set || !abs || !str(env, (jstring)(*env)->CallObjectMethod(env, f, abs), path, sizeof path)) return NULL;
    if (stat(path, &target) || !(proc = opendir("/proc"))) return set;
    while ((pe = readdir(proc))) {
        int pid = atoi(pe->d_name), owns;
        if (pid <= 0) continue;
        snprintf(p, sizeof p, "/proc/%d/exe", pid);
        owns = same_file(p, &target);
        snprintf(p, sizeof p, "/proc/%d/fd", pid);
        if (!owns && (fds = opendir(p))) {
            while (!owns && (fe = readdir(fds))) {
                snprintf(fdp, sizeof fdp, "%s/%s", p, fe->d_name);
                owns = fe->d_name[0] != '.' && same_file(fdp, &target);
            }
            closedir(fds);
        }
        if (owns) (*env)->CallBooleanMethod(env, set, add, (*env)->CallStaticObjectMethod(env, intc, valueOf, pid));
    }
    closedir(proc);
    return set;
}

/* The command name of the process, or null if there is no such process. */
JNIEXPORT jstring JF(getPrettyProcessName)(JNIEnv *env, jclass cls, jint pid)
{
    char p[64], name[256] = "";
    FILE *in;
    snprintf(p, sizeof p, "/proc/%d/comm", (int)pid);
    if (!(in = fopen(p, "r"))) return NULL;
    if (!fgets(name, sizeof name, in)) name[0] = 0;
    fclose(in);
    name[strcspn(name, "\n")] = 0;
    return (*env)->NewStringUTF(env, name);
}

JNIEXPORT jboolean JF(immediateReboot)(JNIEnv *env, jclass cls)
{
    throw_new(env, "java/lang/UnsupportedOperationException", "immediateReboot is only available on Windows");
    return JNI_FALSE;
}

JNIEXPORT jboolean JF(isSymbolicLink)(JNIEnv *env, jclass cls, jstring file)
{
    char path[PATH_MAX];
    struct stat st;
    if (!str(env, file, path, sizeof path)) return JNI_FALSE;
    if (lstat(path, &st)) { throw_errno(env, "isSymbolicLink", path); return JNI_FALSE; }
    return S_ISLNK(st.st_mode);
}

/* Throws for anything that is not a link; DefaultNative.isDanglingSymbolicLink relies on it. */
JNIEXPORT jstring JF(getLinkedPath)(JNIEnv *env, jclass cls, jstring file)
{
    char path[PATH_MAX], target[PATH_MAX], msg[PATH_MAX + 64];
    ssize_t n;
    if (!str(env, file, path, sizeof path)) return NULL;
    if ((n = readlink(path, target, sizeof target - 1)) >= 0) {
        target[n] = 0;
        return (*env)->NewStringUTF(env, target);
    }
    if (errno != EINVAL) { throw_errno(env, "getLinkedPath", path); return NULL; }
    snprintf(msg, sizeof msg, "getLinkedPath: %s is not a symbolic link", path);
    throw_new(env, "java/io/IOException", msg);
    return NULL;
}

/* DefaultNative passes the link's target first and the link's own path second, as symlink(2). */
JNIEXPORT void JF(createSymbolicLink)(JNIEnv *env, jclass cls, jstring link, jstring target)
{
    char to[PATH_MAX], at[PATH_MAX];
    if (str(env, link, to, sizeof to) && str(env, target, at, sizeof at) && symlink(to, at))
        throw_errno(env, "createSymbolicLink", at);
}

/* True when any execute bit is set (following links; a dangling link answers with its own bits,
   as PhysicalFiler lists dangling links). */
JNIEXPORT jboolean JF(isExecutable)(JNIEnv *env, jclass cls, jstring file)
{
    char path[PATH_MAX];
    struct stat st;
    if (!str(env, file, path, sizeof path)) return JNI_FALSE;
    if (stat(path, &st) && lstat(path, &st)) { throw_errno(env, "isExecutable", path); return JNI_FALSE; }
    return (st.st_mode & 0111) != 0;
}

JNIEXPORT jint JF(shellExecute)(JNIEnv *env, jclass cls, jstring operation, jstring file, jstring parameters,
                                jstring workingDir)
{
    throw_new(env, "java/lang/UnsupportedOperationException", "shellExecute is only available on Windows");
    return -1;
}
