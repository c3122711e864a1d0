"""Play area: a track's play info (free and paid endpoints) for the player service (jobs J08-J10)."""
from server import route, data, album


def track(track_id):
    return next((t for t in data('catalogue')['tracks'] if str(t['id']) == str(track_id)), None)


def play_info(t, **extra):
    """A track's play info as PlayInfoWrapper reads it; playPath is the stand-in's generated tone."""
    a = album(t['albumId'])
    info = {'trackId': t['id'], 'trackUid': t['id'], 'title': t['title'], 'coverPath': t['cover'],
            'duration': t['duration'], 'status': 1, 'isFree': t['free'], 'isPaid': not t['free'],
            'isVideo': a['kind'] == 'video', 'downloadSize': 16044}
    info.update(extra)
    return info


@route('/kids/content/play-info')
def free_play_info(req):
    """The free endpoint: a free track's address; no data for any other, so the app asks the paid one."""
    t = track(req.arg('trackId'))
    if not t:
        return {'ret': 404, 'msg': '声音不存在', 'data': None}
    return {'ret': 0, 'msg': '', 'data': play_info(t, playPath=t['audio'], isAuthorized=True) if t['free'] else None}


@route('/kids/content/paid-play-info/{trackId}/{time}')
def paid_play_info(req):
    """Nothing is bought here: a paid track is refused, for VIP (1) or for the album (2)."""
    t = track(req.params['trackId'])
    if not t:
        return {'ret': 404, 'msg': '声音不存在', 'data': None}
    reason = 1 if album(t['albumId'])['vip'] else 2
    return {'ret': 0, 'msg': '', 'data': play_info(t, isAuthorized=False, noAuthorizedReason=reason)}
