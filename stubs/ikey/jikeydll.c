/*
 * Stand-in for the iKey 1000 USB token and its library jikeydll (the JNI methods of
 * com.selmetor.ikey.IKeyDLL). The token is a folder: environment variable IKEY_DIR, else
 * ~/.ikey. It holds one file per FID (its FID in hex as name) in the current directory (the
 * root, or a subfolder named by changeDir's id in hex), and the user and master PINs
 * (user.pin, master.pin); a new token holds the initial PINs the program knows. Results are the
 * device's status codes (EIKeyException): 0 success, 4 access denied, 9 directory not found,
 * 10 file not found, 15 already exists, 17 invalid parameter, 26 invalid status (not logged in).
 */
#include <jni.h>
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <dirent.h>

#define RB_SUCCESS 0
#define RB_ACCESS_DENIED 4
#define RB_DIR_NOT_FOUND 9
#define RB_FILE_NOT_FOUND 10
#define RB_ALREADY_EXISTS 15
#define RB_INVALID_PARAMETER 17
#define RB_INVALID_STATUS 26

#define NOT_LOGGED 0
#define USER 1
#define MASTER 2

static const unsigned char INIT_USER_PIN[] = { 'x', 'V', '4', 0x12 };
static const char INIT_MASTER_PIN[] = "rainbow";

static int logged = NOT_LOGGED;
static int currentDir = 0;
static int lastErr = RB_SUCCESS;

static int result(int code) {
    lastErr = code;
    return code;
}

static void tokenDir(char *path, size_t size) {
    const char *dir = getenv("IKEY_DIR");
    if (dir != NULL && dir[0] != '\0') {
        snprintf(path, size, "%s", dir);
    } else {
        snprintf(path, size, "%s/.ikey", getenv("HOME") ? getenv("HOME") : ".");
    }
    mkdir(path, 0700);
}

static void dirPath(char *path, size_t size) {
    char base[4096];
    tokenDir(base, sizeof base);
    if (currentDir == 0) {
        snprintf(path, size, "%s", base);
    } else {
        snprintf(path, size, "%s/%04X", base, currentDir);
    }
}

static void filePath(int fid, char *path, size_t size) {
    char dir[4096];
    dirPath(dir, sizeof dir);
    snprintf(path, size, "%s/%04X", dir, fid);
}

/* The PIN kept in name, or the initial one; returns its length. */
static int readPin(const char *name, unsigned char *pin, int max) {
    char base[4096], path[4200];
    tokenDir(base, sizeof base);
    snprintf(path, sizeof path, "%s/%s", base, name);
    FILE *f = fopen(path, "rb");
    if (f == NULL) {
        if (strcmp(name, "user.pin") == 0) {
            memcpy(pin, INIT_USER_PIN, sizeof INIT_USER_PIN);
            return sizeof INIT_USER_PIN;
        }
        memcpy(pin, INIT_MASTER_PIN, strlen(INIT_MASTER_PIN));
        return strlen(INIT_MASTER_PIN);
    }
    int len = fread(pin, 1, max, f);
    fclose(f);
    return len;
}

static void writePin(const char *name, const unsigned char *pin, int len) {
    char base[4096], path[4200];
    tokenDir(base, sizeof base);
    snprintf(path, sizeof path, "%s/%s", base, name);
    FILE *f = fopen(path, "wb");
    if (f != NULL) {
        fwrite(pin, 1, len, f);
        fclose(f);
    }
}

/* Copies len bytes of a Java array; NULL when len does not fit it. */
static unsigned char *bytes(JNIEnv *env, jbyteArray array, jint len) {
    if (array == NULL || len < 0 || len > (*env)->GetArrayLength(env, array)) {
        return NULL;
    }
    unsigned char *buf = malloc(len + 1);
    (*env)->GetByteArrayRegion(env, array, 0, len, (jbyte *) buf);
    return buf;
}

static int matchesPin(JNIEnv *env, const char *name, jint len, jbyteArray data) {
    unsigned char pin[256];
    int pinLen = readPin(name, pin, sizeof pin);
    unsigned char *given = bytes(env, data, len);
    int ok = given != NULL && pinLen == len && memcmp(pin, given, len) == 0;
    free(given);
    return ok;
}

static int login(JNIEnv *env, const char *name, int who, jint len, jbyteArray data) {
    if (!matchesPin(env, name, len, data)) {
        logged = NOT_LOGGED;
        return result(RB_ACCESS_DENIED);
    }
    logged = who;
    return result(RB_SUCCESS);
}

/* Sets the PIN name to the new one when the old one is right. */
static int changePin(JNIEnv *env, const char *check, const char *name, jint oldLen, jbyteArray oldData, jint newLen, jbyteArray newData) {
    if (logged == NOT_LOGGED) {
        return result(RB_INVALID_STATUS);
    }
    if (!matchesPin(env, check, oldLen, oldData)) {
        return result(RB_ACCESS_DENIED);
    }
    unsigned char *pin = bytes(env, newData, newLen);
    if (pin == NULL) {
        return result(RB_INVALID_PARAMETER);
    }
    writePin(name, pin, newLen);
    free(pin);
    return result(RB_SUCCESS);
}

static long fileLength(FILE *f) {
    fseek(f, 0, SEEK_END);
    long len = ftell(f);
    fseek(f, 0, SEEK_SET);
    return len;
}

JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_getDllVer(JNIEnv *env, jobject self) {
    return 1;
}

/* Creates the file FID of size bytes (zeros). */
JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_createFile(JNIEnv *env, jobject self, jint size, jint fid) {
    char path[4200];
    if (logged == NOT_LOGGED) {
        return result(RB_INVALID_STATUS);
    }
    filePath(fid, path, sizeof path);
    FILE *f = fopen(path, "rb");
    if (f != NULL) {
        fclose(f);
        return result(RB_ALREADY_EXISTS);
    }
    f = fopen(path, "wb");
    if (f == NULL || size < 0) {
        return result(RB_INVALID_PARAMETER);
    }
    for (jint i = 0; i < size; i++) {
        fputc(0, f);
    }
    fclose(f);
    return result(RB_SUCCESS);
}

JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_writeFile(JNIEnv *env, jobject self, jint fid, jint offset, jint len, jbyteArray data) {
    char path[4200];
    if (logged == NOT_LOGGED) {
        return result(RB_INVALID_STATUS);
    }
    filePath(fid, path, sizeof path);
    FILE *f = fopen(path, "r+b");
    if (f == NULL) {
        return result(RB_FILE_NOT_FOUND);
    }
    unsigned char *buf = bytes(env, data, len);
    if (buf == NULL || offset < 0 || offset + len > fileLength(f)) {
        free(buf);
        fclose(f);
        return result(RB_INVALID_PARAMETER);
    }
    fseek(f, offset, SEEK_SET);
    fwrite(buf, 1, len, f);
    free(buf);
    fclose(f);
    return result(RB_SUCCESS);
}

JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_readFile(JNIEnv *env, jobject self, jint fid, jint offset, jint len, jbyteArray data) {
    char path[4200];
    if (logged == NOT_LOGGED) {
        return result(RB_INVALID_STATUS);
    }
    filePath(fid, path, sizeof path);
    FILE *f = fopen(path, "rb");
    if (f == NULL) {
        return result(RB_FILE_NOT_FOUND);
    }
    if (data == NULL || len < 0 || offset < 0 || offset + len > fileLength(f) || len > (*env)->GetArrayLength(env, data)) {
        fclose(f);
        return result(RB_INVALID_PARAMETER);
    }
    unsigned char *buf = malloc(len + 1);
    fseek(f, offset, SEEK_SET);
    size_t got = fread(buf, 1, len, f);
    fclose(f);
    (*env)->SetByteArrayRegion(env, data, 0, got, (jbyte *) buf);
    free(buf);
    return result(RB_SUCCESS);
}

JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_deleteFile(JNIEnv *env, jobject self, jint fid) {
    char path[4200];
    if (logged == NOT_LOGGED) {
        return result(RB_INVALID_STATUS);
    }
    filePath(fid, path, sizeof path);
    return result(remove(path) == 0 ? RB_SUCCESS : RB_FILE_NOT_FOUND);
}

JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_loginUser(JNIEnv *env, jobject self, jint len, jbyteArray data) {
    return login(env, "user.pin", USER, len, data);
}

JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_loginMaster(JNIEnv *env, jobject self, jint len, jbyteArray data) {
    return login(env, "master.pin", MASTER, len, data);
}

/* Makes directory id current (0 the root). */
JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_changeDir(JNIEnv *env, jobject self, jint id) {
    char base[4096], path[4200];
    struct stat st;
    tokenDir(base, sizeof base);
    snprintf(path, sizeof path, "%s/%04X", base, id);
    if (id != 0 && (stat(path, &st) != 0 || !S_ISDIR(st.st_mode))) {
        return result(RB_DIR_NOT_FOUND);
    }
    currentDir = id;
    return result(RB_SUCCESS);
}

JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_logout(JNIEnv *env, jobject self) {
    logged = NOT_LOGGED;
    return result(RB_SUCCESS);
}

JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_setNewPass(JNIEnv *env, jobject self, jint oldLen, jbyteArray oldData, jint newLen, jbyteArray newData) {
    return changePin(env, "user.pin", "user.pin", oldLen, oldData, newLen, newData);
}

JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_setNewPassMaster(JNIEnv *env, jobject self, jint oldLen, jbyteArray oldData, jint newLen, jbyteArray newData) {
    return changePin(env, "master.pin", "master.pin", oldLen, oldData, newLen, newData);
}

/* With the master PIN, gives the user a new PIN. */
JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_unblockPass(JNIEnv *env, jobject self, jint oldLen, jbyteArray oldData, jint newLen, jbyteArray newData) {
    if (logged != MASTER) {
        return result(RB_ACCESS_DENIED);
    }
    return changePin(env, "master.pin", "user.pin", oldLen, oldData, newLen, newData);
}

/* Writes the text of the last status into buff; returns the status. */
JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_getLastErr(JNIEnv *env, jobject self, jbyteArray buff) {
    char text[64];
    int len = snprintf(text, sizeof text, "iKey status %d", lastErr);
    if (buff != NULL) {
        int max = (*env)->GetArrayLength(env, buff);
        (*env)->SetByteArrayRegion(env, buff, 0, len < max ? len : max, (jbyte *) text);
    }
    return lastErr;
}

/* The length of file FID, or minus the status when it cannot be read. */
JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_getFileLen(JNIEnv *env, jobject self, jint fid) {
    char path[4200];
    if (logged == NOT_LOGGED) {
        return -result(RB_INVALID_STATUS);
    }
    filePath(fid, path, sizeof path);
    FILE *f = fopen(path, "rb");
    if (f == NULL) {
        return -result(RB_FILE_NOT_FOUND);
    }
    long len = fileLength(f);
    fclose(f);
    result(RB_SUCCESS);
    return (jint) len;
}

/* The FID of the index-th file of the current directory, in name order; minus the status when there is none. */
JNIEXPORT jint JNICALL Java_com_selmetor_ikey_IKeyDLL_getFileByIndex(JNIEnv *env, jobject self, jint index) {
    char dir[4096];
    struct dirent **names;
    dirPath(dir, sizeof dir);
    int n = scandir(dir, &names, NULL, alphasort);
    int found = -RB_FILE_NOT_FOUND, seen = 0;
    for (int i = 0; i < n; i++) {
        char *end;
        long fid = strtol(names[i]->d_name, &end, 16);
        if (*end == '\0' && end != names[i]->d_name && found < 0 && seen++ == index) {
            char path[4400];
            struct stat st;
            snprintf(path, sizeof path, "%s/%s", dir, names[i]->d_name);
            if (stat(path, &st) == 0 && S_ISREG(st.st_mode)) {
                found = (int) fid;
            }
        }
        free(names[i]);
    }
    if (n >= 0) {
        free(names);
    }
    result(found < 0 ? RB_FILE_NOT_FOUND : RB_SUCCESS);
    return found;
}
