/*
 * Stand-in for the native system-information library that SystemInfoJni loads on Linux
 * (linux_systeminfo_lib.so): each native method of SystemInfoJni, computed from this machine
 * through /proc, uname, sysconf, statvfs and geteuid.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <mntent.h>
#include <sys/statvfs.h>
#include <sys/sysinfo.h>
#include <sys/utsname.h>

#define FN(name) Java_com_daltadex_scclient_util_SystemInfoJni_##name

/* The value after "key" and a colon in a "key : value" file such as /proc/cpuinfo, or 0. */
static int field(const char *path, const char *key, char *out, size_t size)
{
    char line[512];
    FILE *f = fopen(path, "r");
    if (!f)
        return 0;
    while (fgets(line, sizeof line, f)) {
        char *colon = strchr(line, ':');
        if (colon && strncmp(line, key, strlen(key)) == 0) {
            char *v = colon + 1;
            while (*v == ' ' || *v == '\t')
                v++;
            v[strcspn(v, "\n")] = 0;
            snprintf(out, size, "%s", v);
            fclose(f);
            return 1;
        }
    }
    fclose(f);
    return 0;
}

JNIEXPORT jboolean JNICALL FN(isRootUser)(JNIEnv *env, jclass c)
{
    return geteuid() == 0;
}

/* Boot time as "Sat Dec 12 09:30:00 2026". */
JNIEXPORT jstring JNICALL FN(startTime)(JNIEnv *env, jclass c)
{
    struct sysinfo si;
    char buf[64] = "";
    sysinfo(&si);
    time_t boot = time(NULL) - si.uptime;
    strftime(buf, sizeof buf, "%a %b %d %H:%M:%S %Y", localtime(&boot));
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL FN(getLang)(JNIEnv *env, jclass c)
{
    const char *lang = getenv("LANG");
    return (*env)->NewStringUTF(env, lang && *lang ? lang : "C");
}

JNIEXPORT jstring JNICALL FN(physicalMem)(JNIEnv *env, jclass c)
{
    char buf[64];
    long long mb = (long long) sysconf(_SC_PHYS_PAGES) * sysconf(_SC_PAGESIZE) / (1024 * 1024);
    snprintf(buf, sizeof buf, "%lld MB", mb);
    return (*env)->NewStringUTF(env, buf);
}

/* Swap space, in MB. */
JNIEXPORT jstring JNICALL FN(vertualMem)(JNIEnv *env, jclass c)
{
    char v[128] = "0", buf[64];
    field("/proc/meminfo", "SwapTotal", v, sizeof v);
    snprintf(buf, sizeof buf, "%lld MB", atoll(v) / 1024);
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL FN(cpuNumbers)(JNIEnv *env, jclass c)
{
    char buf[32];
    snprintf(buf, sizeof buf, "%ld", sysconf(_SC_NPROCESSORS_ONLN));
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL FN(cpuSpeed)(JNIEnv *env, jclass c)
{
    char v[128], buf[64] = "unknown";
    if (field("/proc/cpuinfo", "cpu MHz", v, sizeof v)) {
        snprintf(buf, sizeof buf, "%d MHz", atoi(v));
    } else {
        FILE *f = fopen("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
        long khz;
        if (f) {
            if (fscanf(f, "%ld", &khz) == 1)
                snprintf(buf, sizeof buf, "%ld MHz", khz / 1000);
            fclose(f);
        }
    }
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jstring JNICALL FN(cpuArch)(JNIEnv *env, jclass c)
{
    struct utsname u;
    uname(&u);
    return (*env)->NewStringUTF(env, u.machine);
}

JNIEXPORT jstring JNICALL FN(cpuIdentifier)(JNIEnv *env, jclass c)
{
    char v[256], impl[64], part[64];
    if (field("/proc/cpuinfo", "model name", v, sizeof v) || field("/proc/cpuinfo", "Hardware", v, sizeof v))
        return (*env)->NewStringUTF(env, v);
    if (field("/proc/cpuinfo", "CPU implementer", impl, sizeof impl) && field("/proc/cpuinfo", "CPU part", part, sizeof part)) {
        snprintf(v, sizeof v, "implementer %s, part %s", impl, part);
        return (*env)->NewStringUTF(env, v);
    }
    return (*env)->NewStringUTF(env, "unknown");
}

/* Calls back for each mounted device partition: name, capacity MB, used MB, type, mount point. */
static int partitions(JNIEnv *env, jobjectArray out)
{
    FILE *f = setmntent("/proc/mounts", "r");
    struct mntent *m;
    int n = 0;
    if (!f)
        return 0;
    while ((m = getmntent(f)) != NULL) {
        struct statvfs s;
        char cap[32], used[32];
        if (strncmp(m->mnt_fsname, "/dev/", 5) != 0 || statvfs(m->mnt_dir, &s) != 0)
            continue;
        if (out) {
            const char *v[5];
            snprintf(cap, sizeof cap, "%llu", (unsigned long long) s.f_blocks * s.f_frsize / (1024 * 1024));
            snprintf(used, sizeof used, "%llu",
                     (unsigned long long) (s.f_blocks - s.f_bfree) * s.f_frsize / (1024 * 1024));
            v[0] = m->mnt_fsname; v[1] = cap; v[2] = used; v[3] = m->mnt_type; v[4] = m->mnt_dir;
            for (int i = 0; i < 5; i++)
                (*env)->SetObjectArrayElement(env, out, 5 * n + i, (*env)->NewStringUTF(env, v[i]));
        }
        n++;
    }
    endmntent(f);
    return n;
}

JNIEXPORT jint JNICALL FN(partitionNumbers)(JNIEnv *env, jclass c)
{
    return partitions(env, NULL);
}

JNIEXPORT jobjectArray JNICALL FN(getPartitionValues)(JNIEnv *env, jclass c)
{
    int n = partitions(env, NULL);
    jobjectArray out = (*env)->NewObjectArray(env, 5 * n, (*env)->FindClass(env, "java/lang/String"), NULL);
    partitions(env, out);
    return out;
}
